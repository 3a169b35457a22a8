package com.obdarex.core.process.event;

/**
 * Uses base getters for its own fields under code 196610. getToType returns code, getPullType
 * count, getToId total, getPullSize level and getGroupId limit.
 */
public class StatisticsResponse extends RequestBundle {
    private int code;
    private int count;
    private long total;
    private double ratio;
    private int level;
    private long limit;
    private double score;

    public StatisticsResponse() {
        super(196610);
    }

    /**
     * Anything that reads getToType on this object gets the value given to setCode.
     */
    @Override
    public int getToType() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int getPullType() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public long getToId() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public int getPullSize() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public long getGroupId() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
