/*
 * Reports a change of the given DataChangeType under code 3; the getters read the message, group
 * id and name out of an extras Bundle by fixed keys.
 */
package com.obdarex.core.process.event;

import android.os.Bundle;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.types.DataChangeType;

public class DataChangeEvent extends ResponseEntity {
    private DataChangeType changeType;
    private Bundle extras;

    public DataChangeEvent(DataChangeType changeType) {
        super(3);
        extras = new Bundle();
        this.changeType = changeType;
    }

    public DataChangeType getChangeType() {
        return changeType;
    }

    /**
     * Null is replaced with an empty Bundle, so the getters never read through null; a missing key
     * gives 0 from getGroupId and null from the other two getters.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
        if (this.extras == null) {
            this.extras = new Bundle();
        }
    }

    public JyMessage getMessage() {
        return extras.getParcelable("key_msg");
    }

    public long getGroupId() {
        return extras.getLong("key_gid");
    }

    public String getName() {
        return extras.getString("key_name");
    }
}
