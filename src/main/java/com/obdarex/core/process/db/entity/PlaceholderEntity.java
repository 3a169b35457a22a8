/*
 * An empty entity whose JSON constructor ignores its argument.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

public class PlaceholderEntity {

    public PlaceholderEntity() {

    }

    public PlaceholderEntity(JSONObject json) {

    }
}
