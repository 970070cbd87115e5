package com.zalnenex.pai.util;

import java.util.regex.Pattern;

public class EmailUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * A name, "@" and a domain of at least two dot-separated parts, e.g. "ann@example.com".
	 */
	public static boolean isEmail(String text) {
		return EMAIL.matcher(text.trim()).matches();
	}
}
