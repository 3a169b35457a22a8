/*
 * Stand-in for the emojicon library's EmojiconRecentsManager (the library is served by no
 * registry): remembers the emoji page last shown, in the app's shared preferences.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.content.SharedPreferences;

public class EmojiconRecentsManager {
    private static final String PREFERENCE_NAME = "emojicon";
    private static final String PREF_PAGE = "recent_page";

    private static EmojiconRecentsManager instance;

    private final SharedPreferences preferences;

    private EmojiconRecentsManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized EmojiconRecentsManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiconRecentsManager(context);
        }
        return instance;
    }

    public int getRecentPage() {
        return preferences.getInt(PREF_PAGE, 0);
    }

    public void setRecentPage(int page) {
        preferences.edit().putInt(PREF_PAGE, page).apply();
    }
}
