package com.velnero.iptv;

public class StringUtil {
	/**
	 * Value of a getprop line "[key]: [value]", without the brackets: "[dev.boxid]: [123]" gives
	 * "123". Returns null for null or a line without a colon after the key.
	 */
	public static String getAfterColon(String line) {
		if (line == null)
			return null;
		int colon = line.indexOf(':', Math.max(line.indexOf(']'), 0));
		if (colon < 0)
			return null;
		String value = line.substring(colon + 1).trim();
		if (value.startsWith("["))
			value = value.substring(1);
		if (value.endsWith("]"))
			value = value.substring(0, value.length() - 1);
		return value;
	}
}
