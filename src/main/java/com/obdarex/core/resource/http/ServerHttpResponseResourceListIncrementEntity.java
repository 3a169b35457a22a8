/*
 * Parses an incremental resource-list response into a list of JyResourceClassify categories, each
 * holding its resources as children. It also collects the set of distinct category types and the
 * server's lastAccessTime. parseHttpEntity fills the result code and message inherited from
 * ServerHttpResponseBaseEntity. It must run before the getters, which otherwise return null
 * collections and 0.
 */
package com.obdarex.core.resource.http;

import android.annotation.SuppressLint;

import com.obdarex.core.resource.data.entity.JyResourceClassify;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerHttpResponseResourceListIncrementEntity extends ServerHttpResponseBaseEntity {
    private static final String TAG = ServerHttpResponseResourceListIncrementEntity.class.getSimpleName();

    private List<JyResourceClassify> classifies;//分类+资源列表项
    private Set<Integer> types;//资源列表项type（去重）
    private long lastAccessTime = 0L;

    public ServerHttpResponseResourceListIncrementEntity(int requestCode) {
        super(requestCode);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void parseHttpEntity(ResponseBody entity) {
        try {
            // Both collections are rebuilt on each call, so after parsing the getters return
            // non-null collections, possibly empty.
            types = new HashSet<>();
            classifies = new ArrayList<>();
            // OkHttp's ResponseBody.string() reads and closes the body, so a body can be consumed
            // only once.
            String entityStr = entity.string();
            JSONObject root = new JSONObject(entityStr);
            mResultCode = root.optInt("c");
            mResultMsg = JsonUtils.optString(root, "m");
            // Categories are read only when the code under "c" is 0. Otherwise the collections
            // stay empty and only the code and message are kept.
            if (mResultCode == 0) {
                JSONObject outputData = root.optJSONObject("d");
                if (outputData != null) {
                    JSONObject data = outputData.optJSONObject("data");
                    if (null != data) {
                        lastAccessTime = data.optLong("lastAccessTime");
                        JSONArray resourceCategoryResults = data.optJSONArray("resourceCategoryResults");
                        if (null != resourceCategoryResults && resourceCategoryResults.length() > 0) {
                            JSONObject categoryResult = null;
                            for (int i = 0; i < resourceCategoryResults.length(); i++) {
                                categoryResult = resourceCategoryResults.optJSONObject(i);
                                // A result without a "category" object gives a null category, and
                                // the next call on it throws. The catch then sets the code to
                                // 1000, while categories added before that point stay in
                                // classifies.
                                JyResourceClassify category = JyResourceClassify.parseResourceClassify(categoryResult.optJSONObject("category"));
                                JSONArray resources = categoryResult.optJSONArray("resources");
                                if (null != resources && resources.length() > 0) {
                                    for (int j = 0; j < resources.length(); j++) {
                                        category.addJyResourceClassify(JyResourceClassify.parseResourceClassify(resources.optJSONObject(j)));
                                    }
                                }
                                // types is a set, so several categories with the same type add it
                                // once.
                                types.add(category.getType());
                                classifies.add(category);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mResultCode = 1000;
        }
    }

    public List<JyResourceClassify> getClassifies() {
        return classifies;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public Set<Integer> getTypes() {
        return types;
    }
}
