package com.obdarex.core.process.event;

//字符串值
public class GroupInviteCodeResponse extends ResponseEntity {
    /**
     * value stays null until setValue runs.
     */
    private String value;

    public GroupInviteCodeResponse() {
        super(4102);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
