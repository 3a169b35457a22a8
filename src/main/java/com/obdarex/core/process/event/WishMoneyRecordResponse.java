package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.WishMoneyInfo;

// 红包记录信息

public class WishMoneyRecordResponse extends ResponseEntity {
    private WishMoneyInfo wishMoney;

    /**
     * This fixed code differs from the one in WishMoneyResponse, though both carry a WishMoneyInfo.
     */
    public WishMoneyRecordResponse() {
        super(1114128);
    }

    public WishMoneyInfo getWishMoney() {
        return wishMoney;
    }

    public void setWishMoney(WishMoneyInfo wishMoney) {
        this.wishMoney = wishMoney;
    }
}
