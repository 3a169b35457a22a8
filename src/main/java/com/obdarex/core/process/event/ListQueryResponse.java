/*
 * Result of a paged list query, event id 61442, with a main list, an extra list, a cursor, paging
 * counters and display strings. Each getter returns the stored field directly, so the list getters
 * hand out the same List objects given to the setters. Each field holds its Java default (0, false
 * or null) until its setter runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

public class ListQueryResponse extends ResponseEntity {
    private long queryId;
    private List<Moment> items;
    private List<Moment> extraItems;
    private long cursor;
    /**
     * Read through hasMore() rather than a get or is accessor. It stays false until setHasMore
     * runs.
     */
    private boolean hasMore;
    private int total;
    private int pageSize;
    private int pageNo;
    private String title;
    private String subtitle;
    private String footer;
    private int level;
    private String name;

    public ListQueryResponse() {
        super(61442);
    }

    public long getQueryId() {
        return queryId;
    }

    public void setQueryId(long queryId1) {
        queryId = queryId1;
    }

    /**
     * May be null. Unlike EntityListResponse.getEntities, nothing here replaces null with an empty
     * list.
     */
    public List<Moment> getItems() {
        return items;
    }

    public void setItems(List<Moment> items1) {
        items = items1;
    }

    /**
     * A second list, kept apart from items. It is also null until setExtraItems runs, and it is
     * not copied.
     */
    public List<Moment> getExtraItems() {
        return extraItems;
    }

    public void setExtraItems(List<Moment> extras) {
        this.extraItems = extras;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor1) {
        cursor = cursor1;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore2) {
        hasMore = hasMore2;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total2) {
        total = total2;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize2) {
        pageSize = pageSize2;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo2) {
        pageNo = pageNo2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title2) {
        title = title2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle2) {
        subtitle = subtitle2;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer2) {
        footer = footer2;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level2) {
        level = level2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name2) {
        name = name2;
    }
}
