/*
 * Measures mixed ASCII and multi-byte text by walking its UTF-8 bytes and reading the count of
 * leading one bits in each lead byte. getWidth and startsWithThreeByteChar both rest on that rule.
 */
package com.obdarex.withu.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class Utf8Utils {
	
	public static int getWidth(String str){
		int width = 0;
		if(!TextUtils.isEmpty(str)){
			// Null or empty input gives a width of 0.
			width = analyzeUtf8(str)[2];
		}
		return width;
	}
	
	/**
	 * 解析utf-8的中英混排字符串
	 * 
	 * @return 返回一个数组ints[3] 依次是[0]:按字节计数.[1]:按字符计数. [2]:按照显示宽度计数（ASCII字符每个为1，多字节字符为2）
	 */
	public static int[] analyzeUtf8(String str) {
		int[] ints = new int[3];
		if (!TextUtils.isEmpty(str)) {
			byte[] b = new byte[0];
			try {
				b = str.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int i, wordCount = 0, byteCount = 0, length = 0;
			for (i = 0; i < b.length; i++) {
				wordCount++;
				// The binary string of an unsigned byte is shorter than 8 digits only when its top
				// bit is 0, as for an ASCII byte; otherwise the position of the first 0 is the
				// count of leading 1s.
				String binaryZeroCount = Integer.toBinaryString(b[i] & 0xFF);
				if (binaryZeroCount.length() < 8) {
					byteCount++;
					length += 1;
				} else
					// 按首字节前导1的个数跳过后续字节
					switch (binaryZeroCount.indexOf("0") - 1) {
					case 1://两字节字符
						i = i + 1;
						byteCount += 1;
						length += 2;
						break;
					// Example: "a中" encodes as 61 E4 B8 AD. The first byte adds width 1. E4 has
					// three leading 1s, so two continuation bytes are skipped and the width grows
					// by 2, giving a character count of 2 and a width of 3.
					case 2://三字节字符，一般中文，日文等
						i = i + 2;
						byteCount += 2;
						length += 2;
						break;
					case 3://四字节字符
						i = i + 3;
						byteCount += 3;
						length += 2;
						break;
					case 4:
						i = i + 4;
						byteCount += 4;
						length += 2;
						break;
					}
			}
			ints[0] = byteCount;
			ints[1] = wordCount;
			ints[2] = length;
		}
		return ints;
	}
	
	/**
	 * 判断str的首字节是不是四字节utf-8字符的首字节
	 */
	public static boolean startsWithThreeByteChar(String str){
		boolean startsWithThreeByteChar=false;
		try {
			byte[] b = str.getBytes("utf-8");
			// True only when the first byte has four leading 1 bits, which marks the lead of a
			// four-byte sequence used for characters outside the Basic Multilingual Plane; str
			// must be non-null and non-empty.
			String binaryZeroCount = Integer.toBinaryString(b[0] & 0xFF);
			if((binaryZeroCount.indexOf("0") - 1)==3)
				startsWithThreeByteChar=true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return startsWithThreeByteChar;
	}
}
