package com.obdarex.withu.sound;

/**
 * Listener for the sound messages of a chat list, handed by ChatMessageAdapter to its item
 * layouts. Nothing in the app calls back through it yet, so it declares no methods.
 */
public interface SoundListener {
}
