package com.obdarex.withu.sina;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * describe:新浪分享的回调类，继承umeng提供的WBShareCallBackActivity。
 */

public class WBShareActivity extends WBShareCallBackActivity{
}
