package com.obdarex.socket.constant;

public class Socket {
	/**
	 * Implemented natively, like CodeGenerator.getDBCode(); no library in this tree holds it, so
	 * a call fails with UnsatisfiedLinkError. Only AesCipher reads it, and nothing uses AesCipher.
	 */
	public native String getSocketCode();
}
