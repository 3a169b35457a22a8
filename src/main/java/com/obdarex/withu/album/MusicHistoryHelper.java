/*
 * Keeps a short search history of music names in FileStorage as one JSON object that maps each
 * name to the time it was last added. There is no in-memory copy: each method reads and parses the
 * stored text itself. addHistory writes the object back, getHistory returns the five newest names,
 * and removeHistory deletes one name or the whole file.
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

/**
 * 搜索音乐历史记录
 * 
 */

public class MusicHistoryHelper {
	/**
	 * Key used with the first argument 6 by every read, save and delete here; changing it hides
	 * the history already stored.
	 */
	public static String cacheKey = "musichistory";
	public static MusicHistoryHelper instance;

	private MusicHistoryHelper(){
		
	}
	
	public static MusicHistoryHelper getInstance(){
		if(instance == null){
			instance = new MusicHistoryHelper();
		}
		return instance;
	}
	
	/**
	 * 将音乐名称加入缓存
	 * @param historyName
	 */
	public void addHistory(String historyName) {
		Logger.d("addMusicHistoryCache", "historyName:" + historyName);
		String musicHistory = FileStorage.getInstance().readFile(
				6, cacheKey);
		JSONObject jsonObejct = new JSONObject();
		// A JSONException from parsing skips the put, leaving the new empty object, which is then
		// saved over the stored text.
		try {
			if (!TextUtils.isEmpty(musicHistory)) {
				jsonObejct = new JSONObject(musicHistory);
			} else {
				jsonObejct = new JSONObject();
			}
			// Putting an existing name overwrites its time, so a repeated search moves that name
			// to the front instead of adding a duplicate.
			jsonObejct.put(historyName, System.currentTimeMillis());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d("MusicHistoryDataHelper", "addMusicHistoryCache jsonObejct:"+ jsonObejct);

		// save to file
		FileStorage.getInstance().saveFile(6,
				cacheKey, jsonObejct.toString());
	}
	
	
	public List<String> getHistory() {
		List<String> result = new ArrayList<String>();
		String musicHistory = FileStorage.getInstance().readFile(
				6, cacheKey);
		JSONObject jsonObejct = new JSONObject();
		if (!TextUtils.isEmpty(musicHistory)) {
			try {
				jsonObejct = new JSONObject(musicHistory);
				List<HistoryEntry> list = new ArrayList<HistoryEntry>();
				for(Iterator<?> iter = jsonObejct.keys(); iter.hasNext();) {
					HistoryEntry e = new HistoryEntry();
					e.name = (String) iter.next();
					// optLong yields 0 for a value that is not a number, so such a name sorts
					// last.
					e.timestamp = jsonObejct.optLong(e.name);
					list.add(e);
				}
				Collections.sort(list, HistoryEntry.comparator);
				// Caps the result at five names; with fewer entries all are returned, and missing
				// or unparsable text gives an empty list.
				int max = Math.min(5, list.size());
				for(int i = 0; i < max; i ++) {
					result.add(list.get(i).name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return result;
	}
	
	/**
	 * 清空缓存
	 * @param historyName
	 * @return
	 */
	public boolean removeHistory(String historyName) {
		Logger.d("cleanMusicHistoryCache", "historyName:" + historyName);
		String musicHistory = FileStorage.getInstance().readFile(
				6, cacheKey);
		JSONObject jsonObejct = new JSONObject();
		if (!TextUtils.isEmpty(musicHistory)) {
			try {
				jsonObejct = new JSONObject(musicHistory);
				// An empty name deletes the whole file, but only when stored text exists and
				// parses; a name that is not present changes nothing.
				if(TextUtils.isEmpty(historyName)){
					FileStorage.getInstance().deleteFile(
							6, cacheKey);
				} else if(jsonObejct.has(historyName)){
					Logger.d("MusicHistoryDataHelper",
							"cleanMusicHistoryCache1 jsonObejct:"
									+ jsonObejct);
					jsonObejct.remove(historyName);
					Logger.d("MusicHistoryDataHelper",
							"cleanMusicHistoryCache2 jsonObejct:"
									+ jsonObejct);
					// save to file
					FileStorage
							.getInstance()
							.saveFile(
									6,
									cacheKey, jsonObejct.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Returns false in every case, including after a removal.
		return false;
	}
	
	

	public static class HistoryEntry {
		public String name;
		public long timestamp;
		public static final Comparator<HistoryEntry> comparator = new HistoryEntryComparator();
	} 
}
