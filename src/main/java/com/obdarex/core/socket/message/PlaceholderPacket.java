package com.obdarex.core.socket.message;

/**
 * Empty class as a place holder
 */
public class PlaceholderPacket {
}
