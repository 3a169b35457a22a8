/*
 * Persists a world feed snapshot as a Java-serialized HashMap in one file, WorldFeature/cache.txt
 * under the application cache directory, and rebuilds a WorldFeaturedResponse from it. saveCache
 * replaces the file with the given map; loadCache reads the map and copies each known key into a
 * new response; updateCacheEntry reads the map, replaces one existing key and writes it back
 * through saveCache. All three build the same path independently, and both readers delete the file
 * when reading fails, so a corrupt cache is discarded rather than retried.
 */
package com.obdarex.core.process.command;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.event.WorldFeaturedResponse;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.core.process.db.entity.LiveItemList;
import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.core.process.db.entity.TopicCategory;
import com.obdarex.sdk.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Description:  世界流缓存管理器
 */
public class WorldCacheManager {

    /**
     * Resolved once when the class loads, so the CoreApplication instance must already exist the
     * first time any method here is used.
     */
    public static File cacheDir = CoreApplication.getInstance().getCacheDir();

    /**
     * 保存缓存
     */
    public static void saveCache(HashMap<String, Object> data) {
        String dirPath = cacheDir.getPath() + File.separator + "WorldFeature";
        FileUtils.makeDirs(dirPath);
        String filePath = dirPath + File.separator + "cache.txt";
        // Any earlier cache is removed before writing, so after a successful save the file holds
        // only the given map.
        FileUtils.deleteFile(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.flush();
            oos.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地加载缓存
     */
    public static WorldFeaturedResponse loadCache() {
        WorldFeaturedResponse response = new WorldFeaturedResponse();
        String filePath = cacheDir.getPath() + File.separator + "WorldFeature" + File.separator + "cache.txt";
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(filePath);
                try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                HashMap data = (HashMap) ois.readObject();

                // A readable cache always yields result code 0, whatever was stored; keys missing
                // from the map simply leave the matching response fields unset.
                response.setResultCode(0);
                if (data.containsKey("resultMsg")) {
                    response.setResultMsg((String) data.get("resultMsg"));
                }
                if (data.containsKey("bannerData")) {
                    response.setBanner((NewsLiveEntry) data.get("bannerData"));
                }
                if (data.containsKey("dataList")) {
                    response.setFeeds((List) data.get("dataList"));
                }
                if (data.containsKey("activityEntity")) {
                    response.setActivities((LiveItemList) data.get("activityEntity"));
                }
                if (data.containsKey("groupChoicesList")) {
                    response.setGroupChoices((List) data.get("groupChoicesList"));
                }
                if (data.containsKey("livesEntity")) {
                    response.setLiveTop((LiveSummary) data.get("livesEntity"));
                }
                if (data.containsKey("topicEntity")) {
                    response.setTopic((TopicCategory) data.get("topicEntity"));
                }
                // Unlike the other entries, "page" is read without a containsKey check.
                response.setPage((Integer) data.get("page"));
                ois.close();
                return response;
                } finally {
                    fis.close();
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            FileUtils.deleteFile(filePath);
            return null;
        }
    }

    /**
     * 更新缓存
     */
    public static void updateCacheEntry(String key,Object value) {
        String filePath = cacheDir.getPath() + File.separator + "WorldFeature" + File.separator + "cache.txt";
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(filePath);
                HashMap data;
                try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                data = (HashMap) ois.readObject();
                ois.close();
                } finally {
                    fis.close();
                }

                // Only keys already present are replaced; an unknown key is ignored and nothing is
                // written, and a missing file also leaves the cache untouched.
                if (data.containsKey(key)) {
                    data.put(key,value);
                    // saveCache rewrites the whole map, so updating one entry re-serializes every
                    // other entry too.
                    saveCache(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(filePath);
        }
    }

}
