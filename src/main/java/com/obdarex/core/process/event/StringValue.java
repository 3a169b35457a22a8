package com.obdarex.core.process.event;

//字符串值
public class StringValue extends ResponseEntity {
    /**
     * value stays null until setValue runs.
     */
    private String value;

    public StringValue() {
        super(4102);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
