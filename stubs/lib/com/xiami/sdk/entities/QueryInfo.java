// Stand-in for the Xiami music SDK (not served by any registry): how many songs a search found
// in all. Written from the app's callers.
package com.xiami.sdk.entities;

public class QueryInfo {

    private final int resultCount;

    public QueryInfo(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getResultCount() {
        return resultCount;
    }
}
