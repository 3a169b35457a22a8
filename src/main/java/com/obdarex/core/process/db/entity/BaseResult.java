/*
 * Serializable base holding an integer result code, which GroupCategory and LiveListResult extend.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

public class BaseResult implements Serializable {

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
