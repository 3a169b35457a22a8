package com.obdarex.core.process.event;

//文本内容
public class InviteByMobileResponse extends ResponseEntity {
    /**
     * text stays null until setText runs.
     */
    private String text;

    public InviteByMobileResponse() {
        super(4100);
    }

    public void setText(String text) {
        this.text = text;
    }
}
