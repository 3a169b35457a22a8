package com.obdarex.core.process;

/**
 * text holds the request identifier and userId the request's user id. Both are empty when built by
 * ResultFactory.cast from any other object.
 */
class ResultInfo {
    public String text;
    public long userId;
}
