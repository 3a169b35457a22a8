package com.obdarex.core.process.event;

import java.util.List;

//字符串列表
public class InviteMobilesResponse extends ResponseEntity {
    /**
     * The setters store the given lists as they are, so later changes by the caller show through.
     */
    private long id;
    private List<String> values;
    private List<String> extras;

    public InviteMobilesResponse() {
        super(4109);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setExtras(List<String> extras) {
        this.extras = extras;
    }
}
