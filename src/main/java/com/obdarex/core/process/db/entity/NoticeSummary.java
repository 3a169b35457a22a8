package com.obdarex.core.process.db.entity;

/**
 * Summary of a group's notices in the global notice list.
 */
public class NoticeSummary {
}
