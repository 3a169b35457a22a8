package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.WishMoneyInfo;

// 红包信息
public class WishMoneyResponse extends ResponseEntity {
    private WishMoneyInfo wishMoney;

    public WishMoneyResponse() {
        // Carries a WishMoneyInfo like WishMoneyRecordResponse; only the fixed code differs.
        super(1114129);
    }

    public WishMoneyInfo getWishMoney() {
        return wishMoney;
    }

    public void setWishMoney(WishMoneyInfo wishMoney) {
        this.wishMoney = wishMoney;
    }
}
