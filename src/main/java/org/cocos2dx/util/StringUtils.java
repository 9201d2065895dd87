/*
 * Code-point helpers: toCodePointArray splits a string, and changeEmojiCode judges one hex code
 * point.
 */
package org.cocos2dx.util;

import android.content.Context;

public class StringUtils
{
	public static int[] toCodePointArray(String str)
	{
		int[] result = new int[str.codePointCount(0, str.length())];
		for (int i = 0, j = 0; i < str.length(); i = str.offsetByCodePoints(i, 1), j++) {
			result[j] = str.codePointAt(i);
		}
		return result;
	}

	/**
	 * hexStr is the hex of the first code point typed. An emoji, a code point above ffff, gives ""
	 * so the input filter drops it; anything else gives null so the typed text stays.
	 */
	public static String changeEmojiCode(Context ctx, String hexStr)
	{
		// Non-hex text makes parseInt throw NumberFormatException.
		if (hexStr != null && Integer.parseInt(hexStr, 16) > 0xffff) {
			return "";
		}
		return null;
	}
}
