package com.pingan.bank.apps.epay.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 还原JavaScript escape()编码的文字
 */
public class EscapeUtil {

	private static final Pattern ESCAPED = Pattern.compile("%u([0-9a-fA-F]{4})|%([0-9a-fA-F]{2})");

	/**
	 * Turns %uXXXX and %XX back into their characters; any other text stays as it is.
	 */
	public static String unescape(String src) {
		Matcher matcher = ESCAPED.matcher(src);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String hex = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
			char c = (char) Integer.parseInt(hex, 16);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
