/*
 * Carries one text string under code 2; getText returns null until setText is called.
 */
package com.obdarex.core.process.event;

public class TextNotice extends ResponseEntity {
    private String text;

    public TextNotice() {
        super(2);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
