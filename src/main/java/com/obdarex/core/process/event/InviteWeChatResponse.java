package com.obdarex.core.process.event;

//类型标识的id
public class InviteWeChatResponse extends ResponseEntity {
    private long id;
    /**
     * type defaults to 0, so an unset type cannot be told apart from a real 0.
     */
    private int type;

    public InviteWeChatResponse() {
        super(4135);
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
