// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): a payment
// request. The stand-in API pays nothing, so a payment always stays unpaid. Written from the
// app's callers.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
