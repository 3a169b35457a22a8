/*
 * Key-value storage over SharedPreferences, with one shared store and one store per user id, each
 * in its own preferences file. Both kinds are cached statically, so repeated lookups return the
 * same object. putValue writes according to the value's runtime type and commits synchronously;
 * the typed getters go through getValue, which reads with the getter that matches the default's
 * type, so the default's type decides how a key is read.
 */
package com.obdarex.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据存储
 */
public class PreferenceStore {

    /**
     * Used only to tag the log line in putValue.
     */
    protected String tag = getClass().getSimpleName();
    private Context context;
    private SharedPreferences prefs;
    private static PreferenceStore instance;
    /**
     * Per-user stores keyed by uid, guarded by the map's own monitor in forUser; entries are added
     * here but not removed.
     */
    private static final Map<Long, PreferenceStore> userStores = new HashMap<Long, PreferenceStore>();
    private final String fileName;

    private PreferenceStore() {
        context = CoreApplication.getInstance().getApplicationContext();
        fileName = "qinjian_sp_data";
    }

    private PreferenceStore(Context context, long uid) {
        // The application context is kept, so a passed Activity is not held by the cached store.
        this.context = context.getApplicationContext();
        fileName = "qinjian_sp_data_" + uid;
    }

    /**
     * The store of one user's own settings, kept in a preferences file of its own.
     */
    public static PreferenceStore forUser(Context context, long uid) {
        synchronized (userStores) {
            PreferenceStore store = userStores.get(uid);
            if (store == null) {
                store = new PreferenceStore(context, uid);
                userStores.put(uid, store);
            }
            return store;
        }
    }

    /**
     * The class lock makes concurrent first calls create a single instance; CoreApplication must
     * already have its instance set.
     */
    public static PreferenceStore getInstance() {
        synchronized (PreferenceStore.class) {
            if (instance == null) {
                instance = new PreferenceStore();
            }
        }
        return instance;
    }

    public void putValue(final String key, final Object value) {
        Logger.d(tag, "key:" + key + " value:" + value);
        // The handle is fetched again on every call; the field only keeps the last one.
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString text, so a Double 1.5 is saved as "1.5" and
            // can be read back only as a String; a null value reaches this branch and throws
            // NullPointerException.
            editor.putString(key, value.toString());
        }
        // commit writes before returning, so a read right after sees the new value.
        editor.commit();
    }

    private Object getValue(final String key, final Object value) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // If the default is not one of the five handled types, including null, it is returned as
        // is without reading the key.
        Object obj = value;
        if (obj instanceof String) {
            obj = prefs.getString(key, (String) value);
        } else if (obj instanceof Integer) {
            obj = prefs.getInt(key, (Integer) value);
        } else if (obj instanceof Boolean) {
            obj = prefs.getBoolean(key, (Boolean) value);
        } else if (obj instanceof Float) {
            obj = prefs.getFloat(key, (Float) value);
        } else if (obj instanceof Long) {
            obj = prefs.getLong(key, (Long) value);
        }
        return obj;
    }

    public int getInt(final String key, final Object defValue) {
        // The cast follows the default's type: getInt("k", 0) reads an int, while getInt("k", "0")
        // reads a String and the cast throws ClassCastException; a null default throws when
        // unboxed.
        return (Integer) getValue(key, defValue);
    }

    public Long getLong(final String key, final Object defValue) {
        return (Long) getValue(key, defValue);
    }

    public boolean getBoolean(final String key, final Object defValue) {
        return (Boolean) getValue(key, defValue);
    }

    public String getString(final String key, final Object defValue) {
        return (String) getValue(key, defValue);
    }

    public void remove(final String key) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Removes the key synchronously; later reads return the supplied default.
        prefs.edit().remove(key).commit();
    }

}
