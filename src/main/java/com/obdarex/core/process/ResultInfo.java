package com.obdarex.core.process;

/**
 * text holds the request identifier, and it is null when built by ResultFactory.cast from any
 * other object.
 */
class ResultInfo {
    public String text;
}
