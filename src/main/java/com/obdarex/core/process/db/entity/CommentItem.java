package com.obdarex.core.process.db.entity;

/**
 * A comment carried by a feed message footer.
 */
public class CommentItem {
}
