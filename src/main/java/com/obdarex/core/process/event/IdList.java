/*
 * Response event holding a list of Long ids that setIds stores by reference.
 */
package com.obdarex.core.process.event;

import java.util.List;

//id列表
public class IdList extends ResponseEntity {
    private List<Long> ids;

    public IdList() {
        super(4119);
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
