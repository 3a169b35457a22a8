/*
 * Adds nothing to FeedItem: no fields, constructors or methods of its own.
 */
package com.obdarex.core.process.db.entity;

public class EmptyEntity extends FeedItem {
    
}
