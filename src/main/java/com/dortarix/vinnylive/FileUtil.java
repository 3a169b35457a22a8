package com.dortarix.vinnylive;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The file the encoders write their stream to; closeFile closes it once, and a second call does
 * nothing.
 */
public class FileUtil {

    private OutputStream out;

    public void closeFile() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }
}
