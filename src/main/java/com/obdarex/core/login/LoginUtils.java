/*
 * Static login helpers: one removes space characters, returning an empty string for null or empty
 * input, and the other builds a hashed signature.
 */
package com.obdarex.core.login;

import android.text.TextUtils;

import com.obdarex.sdk.util.HashUtils;

public class LoginUtils {
	
	public static String trimSpaces(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return "";
		}
		return raw.replaceAll(" ", "");
	}
	
	/**
	 * The parts are joined in a fixed order before hashing: uuid, token, deviceno, a fixed string,
	 * then tag. A null argument therefore adds the text null.
	 */
	public static String buildSignature(String uuid, String token, String deviceno,Long tag) {
		StringBuilder signBuilder = new StringBuilder();
		String compactValue = ""; 
	    try { 
	    	signBuilder.append(uuid);
	    	signBuilder.append(token);
	    	signBuilder.append(deviceno);
	    	signBuilder.append("YOUR_SIGNATURE_SECRET");
	    	signBuilder.append(tag);
	        compactValue = signBuilder.toString();
	        compactValue = HashUtils.hash(compactValue);
	    } catch (Exception e) { 
	    	e.printStackTrace();
	    } 
		return compactValue;
	}

}
