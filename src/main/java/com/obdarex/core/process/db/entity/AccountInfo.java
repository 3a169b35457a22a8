/*
 * Parses an account JSON object into a balance, a transactions link, an account status code and a
 * list of per-channel binding entries. All values are read once in the constructor, and the
 * getters only return them.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class AccountInfo {

    private double money;

    private List<BindStatus> bindStatusList;

    private String transactionsUrl;

    private int accountStatus;

    /**
     * A missing "money" key leaves NaN, because optDouble defaults to NaN. A missing
     * "accountstatus" key leaves 0.
     */
    public AccountInfo(JSONObject json) {
        money = json.optDouble("money");
        transactionsUrl = JsonUtils.getString(json, "transactionsUrl");
        JSONArray bindStatusArray = json.optJSONArray("bindstatus");
        // The list stays null when "bindstatus" is absent or empty, so callers of
        // getBindStatusList must check for null.
        if (bindStatusArray != null && bindStatusArray.length() > 0) {
            bindStatusList = new ArrayList<BindStatus>();
            for (int i = 0; i < bindStatusArray.length(); i++) {
                // The try sits inside the loop, so an element that is not an object is skipped and
                // the remaining elements are still read.
                try {
                    JSONObject object = bindStatusArray.getJSONObject(i);
                    bindStatusList.add(new BindStatus(object));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        accountStatus = json.optInt("accountstatus");
    }

    public double getMoney() {
        return money;
    }

    public List<BindStatus> getBindStatusList() {
        return bindStatusList;
    }

    public String getTransactionsUrl() {
        return transactionsUrl;
    }

    /**
     * Returns the same field as getMoney.
     */
    public double getBalance() {
        return money;
    }
}
