package com.obdarex.withu.activity;

/**
 * Extra keys of the member picked on the group chat's @ screen.
 */
public class GroupAtUtils {
    public static final String AT_GUID = "AT_GUID";
    public static final String AT_NAME = "AT_NAME";
}
