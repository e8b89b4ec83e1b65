/*
 * Splits a display string into the text before a match, the matched text and the text after, all
 * kept in a KeyWordBean for highlighting. A letters-only keyword is checked against the initials
 * and then the full pinyin, while any other keyword is found as a plain substring. Full pinyin
 * from WChinaToPY is separated by commas, one syllable per character, and the syllables are summed
 * to find how many characters a keyword spans. contentNameFormat takes the initials and pinyin
 * from its caller, while contentFormat computes them itself.
 */
package com.sytavik.wbpalmstar.widgetone.contact.parse;

import com.sytavik.wbpalmstar.widgetone.contact.bean.KeyWordBean;
import com.sytavik.wbpalmstar.widgetone.contact.tools.WChinaToPY;

/**
 * 检索条件格式化工具
 */
public class SearchFormat {

	/**
	 * 格式化条件
	 * 
	 * @param searchContent
	 *            需要被格式化的字符串
	 * @param keyWord
	 *            校验的关键字
	 * @param jp
	 *            被校验字符串的简拼
	 * @param py
	 *            被校验字符串的全拼
	 */
	public static KeyWordBean contentNameFormat(String searchContent,
			String keyWord, String jp, String py) {
		if (WChinaToPY.isInPY(keyWord)) { // 是否在拼音内
			// One initial stands for one character, so the first keyWord.length() characters form
			// the match. For "张三丰" with initials "ZSF", the keyword "ZS" gives the match "张三" and
			// the end "丰".
			if (jp.startsWith(keyWord)) { // 是否是简拼
				String content = searchContent.substring(0,
						keyWord.length());
				String endContent = searchContent.substring(keyWord.length(),
						searchContent.length());
				return setKeyWord("", content, endContent);
			} else {
				String hz = WChinaToPY.converterToSpell(searchContent)
						.toUpperCase();
				// The keyword equals the whole pinyin, so the full string is the match.
				if(py.trim().equals(keyWord)){
					return setKeyWord("", searchContent, "");
				}else{
					String[] arrays = hz.split(",");
					String start = "";
					String search = "";
					String end = "";
					// Only a pinyin prefix is highlighted. For "ZHANG,SAN" and the keyword
					// "ZHANGS", the length is 5 after the first syllable (less than 6) and 8 after
					// the second, so i is 1 and the match is the first 2 characters.
					if (py.indexOf(keyWord) != -1&&py.startsWith(keyWord)) { // 分割后的全拼音中包含
						int len = 0;
						for (int i = 0; i < arrays.length; i++) {
							len += arrays[i].length();
							if (keyWord.length() <= len) {
								search = searchContent.substring(0, i+1);
								end = searchContent.substring(i+1, searchContent.length());
								break;
							}
						}
					} else {
						// No prefix match, so the whole string goes into the leading part and
						// nothing is highlighted.
						start = searchContent;
					}
					return setKeyWord(start, search, end);

				}
			}
		} else { // 无拼音
			// Case-sensitive search over the original text.
			int num = searchContent.indexOf(keyWord);
			if (num != -1) {
				return setKeyWord(searchContent.substring(0, num), keyWord,
						searchContent.substring(keyWord.length() + num,
								searchContent.length()));
			} else {
				return setKeyWord(searchContent, "", "");
			}
		}
	}

	/**
	 * 格式化条件
	 * 
	 * @param sContent
	 *            需要被格式化的字符串
	 * @param keyWord
	 *            校验的关键字
	 */
	public static KeyWordBean contentFormat(String sContent, String keyWord) {
		String jp;
		String py;
		String searchContent = sContent.toUpperCase();
		// Text that is already letters serves as its own initials and pinyin.
		if (WChinaToPY.isInPY(sContent)) {
			jp = searchContent;
			py = searchContent;
		} else {
			jp = WChinaToPY
					.converterToFirstSpell(sContent).toUpperCase();
			py = WChinaToPY
					.converterToSpell(sContent).toUpperCase();
		}
		String hz = "";
		// hz is the pinyin without commas, used for matching; py keeps the commas so it can be
		// split into syllables.
		String[] ar = py.split(",");
		for (String str : ar) {
			hz += str;
		}
		if (WChinaToPY.isInPY(keyWord)) { // 是否是纯字符串
			if (jp.startsWith(keyWord)) { // 是否是简拼开头
				String content = sContent.substring(0,
						keyWord.length());
				String endContent = sContent.substring(keyWord.length(),
						sContent.length());
				return setKeyWord("", content, endContent);
			}else{
				if(hz.trim().equals(keyWord)){
					return setKeyWord("", sContent, "");
				}else{
					String[] arrays = py.split(",");
					String start = "";
					String search = "";
					String end = "";
					if (hz.indexOf(keyWord) != -1&&hz.startsWith(keyWord)) { // 分割后的全拼音中包含
						int len = 0;
						for (int i = 0; i < arrays.length; i++) {
							len += arrays[i].length();
							if (keyWord.length() <= len) {
								search = sContent.substring(0, i+1);
								end = sContent.substring(i+1, sContent.length());
								break;
							}
						}
					} else {
						start = sContent;
					}
					return setKeyWord(start, search, end);
				}
			}
		} else { // 无拼音
			// The index is found in the uppercased copy but applied to the original, so lowercase
			// text still matches an uppercase keyword.
			int num = searchContent.indexOf(keyWord);
			if (num != -1) {
				return setKeyWord(sContent.substring(0, num), keyWord,
						sContent.substring(keyWord.length() + num,
								sContent.length()));
			} else {
				return setKeyWord(sContent, "", "");
			}
		}
	}

	private static KeyWordBean setKeyWord(String startContent,
			String searchContent, String endContent) {
		KeyWordBean key = new KeyWordBean();
		key.setStartSearch(startContent);
		key.setSearchContext(searchContent);
		key.setEndSearch(endContent);
		return key;
	}
}
