/*
 * Converts full-width characters to ASCII. U+3000 becomes a space, and U+FF01 to U+FF5E shift down
 * by 65248, so full-width 'Ａ' (65313) becomes 'A' (65).
 */
package com.talrito.app.kid.util;

/**
 * 文字排版：全角字符转半角（DBC），使中英文混排的 TextView 换行整齐。
 */
public class TextTypeSet {

	/** 全角空格与全角 ！到 ～ 转成半角 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
