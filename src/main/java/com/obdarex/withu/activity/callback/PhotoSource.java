package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.Contact;

/**
 * Provides a thumbnail Contact and an original Contact.
 */
public interface PhotoSource {

    Contact getThumbnail();

    Contact getOriginal();
}
