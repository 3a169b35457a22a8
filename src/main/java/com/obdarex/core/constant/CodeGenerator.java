/*
 * Loads a native library when the class initializes and exposes one native method returning a
 * string.
 */
package com.obdarex.core.constant;

public class CodeGenerator {
	public native String getDBCode();

	static {
		System.loadLibrary("withu");
	}
}
