/*
 * Response event pairing a code string with a JyInviteCodeExchangeInfo. Both start null and are
 * stored and returned as given, with a fixed code passed to ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;

//邀请码交换
public class InviteCodeExchange extends ResponseEntity {
    private String code;
    private JyInviteCodeExchangeInfo info;

    public InviteCodeExchange() {
        super(4134);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public JyInviteCodeExchangeInfo getInfo() {
        return info;
    }

    public void setInfo(JyInviteCodeExchangeInfo info) {
        this.info = info;
    }
}
