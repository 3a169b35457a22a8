// Stand-in for the Umeng share SDK (not served by any registry): the share settings the app sets.
// Written from the app's callers.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    /** Shown while a share is under way. */
    public static Dialog dialog;

    /** Whether the user may edit the text before sharing. */
    public static boolean OpenEditor;
}
