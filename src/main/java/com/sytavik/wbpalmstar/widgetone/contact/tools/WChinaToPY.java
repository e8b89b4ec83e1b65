/*
 * Turns Chinese text into pinyin letters one character at a time. Both converters walk the chars
 * and ask spell for the first reading of each. Any character without a reading, such as a letter,
 * digit or punctuation mark, is kept as it is. A character with several readings always gets its
 * first one.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具. A Chinese character gives its first reading in lower case without tone; any
 * other character stands for itself.
 */
public class WChinaToPY {

	/**
	 * True when the text is made of letters only, so it is already a spelling (e.g. "ZS" or
	 * "zhang").
	 */
	public static boolean isInPY(String content) {
		// Null or empty text gives false, since the pattern needs at least one letter; a digit or
		// space anywhere also gives false.
		return content != null && content.matches("[a-zA-Z]+");
	}

	/**
	 * 首字母: "张三a" gives "zsa".
	 */
	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String py = spell(c);
			// Each input character yields exactly one output character, so the result is as long
			// as the input.
			sb.append(py == null ? String.valueOf(c) : py.substring(0, 1));
		}
		return sb.toString();
	}

	/**
	 * 全拼, one spelling per character, comma-separated: "张三" gives "zhang,san".
	 */
	public static String converterToSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		char[] chars = chines.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The comma goes before every item but the first, so "三" alone gives "san" with no
			// trailing comma.
			if (i > 0) {
				sb.append(",");
			}
			String py = spell(chars[i]);
			sb.append(py == null ? String.valueOf(chars[i]) : py);
		}
		return sb.toString();
	}

	/** The first reading of a Chinese character, null for any other character. */
	private static String spell(char c) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return (readings == null || readings.length == 0) ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			WLog.Exception("拼音转换异常  " + e.getMessage());
			return null;
		}
	}
}
