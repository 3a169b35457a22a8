/*
 * Stand-in for the emojicon library's Emojicon (the library is served by no registry): one emoji,
 * held as its text and, for the grid's special cells, a drawable resource id.
 */
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private int icon;
    private char value;
    private String emoji;

    private Emojicon() {
    }

    /** An entry shown by a drawable (icon) whose text is the single char value. */
    public static Emojicon fromResource(int icon, int value) {
        Emojicon emojicon = new Emojicon();
        emojicon.icon = icon;
        emojicon.value = (char) value;
        emojicon.emoji = String.valueOf(emojicon.value);
        return emojicon;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    public int getIcon() {
        return icon;
    }

    public char getValue() {
        return value;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
