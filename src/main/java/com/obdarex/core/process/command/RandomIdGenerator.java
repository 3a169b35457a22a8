/*
 * Three static methods each turn the current millisecond time plus a random prefix into a long.
 * They run identical steps and share no state, so each call stands alone.
 */
package com.obdarex.core.process.command;

/**
 * 去掉当前毫秒时间戳的前4位，并在前面插入1到9999之间的随机数
 */
public class RandomIdGenerator {

    public static long newRandomId() {
        StringBuilder id = new StringBuilder();
        id.append(System.currentTimeMillis());
        // A 13-digit millisecond value keeps 9 digits. With a prefix of 1 to 4 digits the result
        // has 10 to 13 digits, which fits in a long.
        id.delete(0, 4);
        // The cast truncates a value in [0, 10000) to 0..9999. Zero is raised to 1, so the prefix
        // always starts with a nonzero digit.
        int idStr = (int) (Math.random() * 10000);
        //随机数为0的时候取1
        if (idStr == 0) {
            idStr = 1;
        }
        //随机数为10000的时候取9999
        if (idStr == 10000) {
            idStr = 9999;
        }
        id.insert(0, idStr);
        return Long.valueOf(id.toString()).longValue();
    }

    public static long newRandomKey() {
        StringBuilder id = new StringBuilder();
        id.append(System.currentTimeMillis());
        id.delete(0, 4);
        int idStr = (int) (Math.random() * 10000);
        //随机数为0的时候取1
        if (idStr == 0) {
            idStr = 1;
        }
        //随机数为10000的时候取9999
        if (idStr == 10000) {
            idStr = 9999;
        }
        id.insert(0, idStr);
        return Long.valueOf(id.toString()).longValue();
    }

    public static long newRandomToken() {
        StringBuilder token = new StringBuilder();
        token.append(System.currentTimeMillis());
        token.delete(0, 4);
        int tokenInt = (int) (Math.random() * 10000);
        if (tokenInt == 0) {
            tokenInt = 1;
        }
        if (tokenInt == 10000) {
            tokenInt = 9999;
        }
        token.insert(0, tokenInt);
        // Long.valueOf returns a Long, which is unboxed into the long return value.
        return Long.valueOf(token.toString());
    }
}
