/*
 * Compresses the UTF-8 bytes of a string with gzip and returns them as Base64 text through
 * Base64Encoder. Any exception, including a null input, is swallowed and yields an empty string.
 */
package com.obdarex.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipBase64Encoder
{
    public static String compress(String str)
    {
        String base64Str = "";
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            byte[] bytes = str.getBytes("UTF-8");
            GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
            gzipOut.write(bytes);
            // close must come before toByteArray, so that the gzip trailer is written into the
            // buffer.
            gzipOut.close();
            base64Str = Base64Encoder.encodeToString(byteOut.toByteArray());
        } catch (Exception e) {
        }
        return base64Str;
    }
}
