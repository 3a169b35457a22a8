package com.obdarex.sdk.util;

/**
 * Turns a URL or path into one file name: every character other than a letter, digit, '.', '-'
 * or '_' becomes '_'.
 */
public class FileNameUtils {

    public static String toFileName(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append('_');
            }
        }
        return sb.toString();
    }
}
