/*
 * Parses a vote response whose d.res object maps ids, written as JSON keys, to integers, and
 * stores them in a LongSparseArray. After the body is read and logged, "c" and "m" fill the
 * inherited result fields, and d.res is walked only when the code is 0. A JSONException,
 * ParseException or IOException sets the code to 1000, and any entries already stored are kept.
 */
package com.obdarex.core.process.httpentity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Iterator;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票应答，接口返回json
 c int 错误码
 m string 错误信息
 d object 返回数据
 res object （key值是有序id，value为整数）

 */
public class ServerHttpResponseVoteChooseEntity extends ServerHttpResponseBaseEntity {

    /**
     * Created in the constructor, so getVoteResults returns an empty array rather than null when
     * nothing was parsed. LongSparseArray keeps its keys sorted, so {"12":3,"7":1} ends up ordered
     * 7 then 12 whatever order keys() yields.
     */
    private LongSparseArray<Integer> voteResults;


    public ServerHttpResponseVoteChooseEntity(int requestType) {
        super(requestType);
        voteResults = new LongSparseArray<>();
    }

    @Override
    public void parseHttpEntity(ResponseBody responseEntity) {
        try {
            String result = responseEntity.string();
            Logger.log(TAG, result);

            JSONObject json = new JSONObject(result);
            mResultCode = json.optInt("c");
            mResultMsg = JsonUtils.getString(json, "m");

            if (mResultCode == 0) {
                JSONObject data = json.optJSONObject("d");
                if (data != null) {
                    JSONObject res = data.optJSONObject("res");
                    if (res != null) {
                        Iterator<String> iterator = res.keys();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Key and value are both read as text and converted with
                                // Long.valueOf and Integer.valueOf, so each must be a plain
                                // decimal number.
                                String value = JsonUtils.getString(res, key);
                                voteResults.put(Long.valueOf(key), Integer.valueOf(value));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }



    public LongSparseArray<Integer> getVoteResults() {
        return voteResults;
    }
}
