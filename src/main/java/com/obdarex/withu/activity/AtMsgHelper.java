package com.obdarex.withu.activity;

/**
 * The id a picked member travels under in the @ screen's result (an int extra).
 */
public class AtMsgHelper {
    public static int getAtUid(long uid) {
        return (int) uid;
    }
}
