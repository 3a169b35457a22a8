/*
 * Keeps recent world search keywords as one JSON object stored through FileStorage under
 * historyKey, mapping each keyword to the millisecond time it was last added. addHistory reads,
 * updates and rewrites that object, so searching a keyword again refreshes its time instead of
 * adding a duplicate. getHistory returns at most the five newest keywords, and removeHistory drops
 * one keyword or deletes the whole stored history.
 */
package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.withu.storage.FileStorage;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldSearchHistoryHelper {
    public static WorldSearchHistoryHelper instance;
    public static String historyKey = "world_search_history";

    private WorldSearchHistoryHelper() {
    }

    public static WorldSearchHistoryHelper getInstance() {
        if (instance == null) {
            instance = new WorldSearchHistoryHelper();
        }
        return instance;
    }

    public void addHistory(String historyName) {
        Logger.d("addWorldSearchHistoryCache", "historyName:" + historyName);
        String jsonStr = FileStorage.getInstance().readFile(6, historyKey);
        JSONObject jsonObject = new JSONObject();
        // If the stored text fails to parse, jsonObject stays the empty object created above and
        // the put is skipped, so "{}" is written back.
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                jsonObject = new JSONObject(jsonStr);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(historyName, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("WorldSearchHistoryDataHelper", "addWorldSearchHistoryCache jsonObejct:" + jsonObject);
        // The write happens on every call, parse failure included.
        FileStorage.getInstance().saveFile(6, historyKey, jsonObject.toString());
    }

    public List<String> getHistory() {
        List<String> histories = new ArrayList<>();
        String jsonStr = FileStorage.getInstance().readFile(6, historyKey);
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonObject = new JSONObject(jsonStr);
                List<HistoryEntry> entries = new ArrayList<>();
                // Each key becomes an entry with its stored time; optLong gives 0 for a value that
                // is not a number.
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    HistoryEntry e = new HistoryEntry();
                    e.keyword = it.next();
                    e.timestamp = jsonObject.optLong(e.keyword);
                    entries.add(e);
                }
                // Newest first through HistoryTimeComparator, then at most five are kept: eight
                // stored keywords give the five most recent.
                Collections.sort(entries, HistoryEntry.comparator);
                int size = Math.min(5, entries.size());
                for (int i = 0; i < size; i++) {
                    histories.add(entries.get(i).keyword);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return histories;
    }

    /**
     * Returns false on every path. Nothing happens when the stored text is empty or does not
     * parse.
     */
    public boolean removeHistory(String historyName) {
        Logger.d("cleanMusicHistoryCache", "historyName:" + historyName);
        String jsonStr = FileStorage.getInstance().readFile(6, WorldSearchHistoryHelper.historyKey);
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonObject = new JSONObject(jsonStr);
                // An empty name deletes the whole stored history, but only once the stored text
                // has parsed.
                if (TextUtils.isEmpty(historyName)) {
                    FileStorage.getInstance().deleteFile(6, WorldSearchHistoryHelper.historyKey);
                } else {
                    // An unknown keyword leaves the file unwritten.
                    if (jsonObject.has(historyName)) {
                        Logger.d("WorldSearchHistoryDataHelper", "cleanMusicHistoryCache1 jsonObejct:" + jsonObject);
                        jsonObject.remove(historyName);
                        Logger.d("WorldSearchHistoryDataHelper", "cleanMusicHistoryCache2 jsonObejct:" + jsonObject);
                        FileStorage.getInstance().saveFile(6, WorldSearchHistoryHelper.historyKey, jsonObject.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * One keyword and its last-added time; comparator orders entries newest first.
     */
    public static class HistoryEntry {
        public static final Comparator<HistoryEntry> comparator = new HistoryTimeComparator();
        public String keyword;
        public long timestamp;
    }
}
