/*
 * Response event holding one long id, 0 until setId runs, with a fixed code.
 */
package com.obdarex.core.process.event;

//id值
public class IdValue extends ResponseEntity {
    private long id;

    public IdValue() {
        super(1114132);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
