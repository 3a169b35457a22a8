/*
 * Stand-in for the emojicon library's "People" page (the library is served by no registry): the
 * Unicode emoticon block U+1F600..U+1F64F, built from the code points, rendered by the system font.
 */
package com.rockerhieu.emojicon.emoji;

public final class People {
    public static final Emojicon[] DATA = build(0x1F600, 0x1F64F);

    private People() {
    }

    private static Emojicon[] build(int first, int last) {
        Emojicon[] data = new Emojicon[last - first + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = Emojicon.fromCodePoint(first + i);
        }
        return data;
    }
}
