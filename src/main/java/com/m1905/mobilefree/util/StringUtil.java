/*
 * Converts strings to int, float, long and boolean with a default supplied by the caller, and
 * joins string arrays with commas.
 */
package com.m1905.mobilefree.util;

public class StringUtil {
	/**
	 * null, "" and unparsable text all give the default, so toInt("12a", 0) returns 0.
	 */
	public static int toInt(String string, int defaultValue) {
		if (string != null && !string.equals("")) {
			try {
				return Integer.parseInt(string);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}else {
			return defaultValue;
		}
	}
	
	public static float toFloat(String string, float defaultValue) {
		if (string != null && !string.equals("")) {
			try {
				return Float.parseFloat(string);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}else {
			return defaultValue;
		}
	}
	
	public static long toLong(String string, long defaultValue) {
		if (string != null && !string.equals("")) {
			try {
				return Long.parseLong(string);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}else {
			return defaultValue;
		}
	}
	
	public static boolean toBoolean(String string, boolean defaultValue) {
		// Only "true" or "false" in any letter case is parsed, so "yes" returns the default.
		if (string != null && (string.equalsIgnoreCase("true") || string.equalsIgnoreCase("false"))) {
			try {
				return Boolean.parseBoolean(string);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}else {
			return defaultValue;
		}
	}
	
	/**
	 * {"a","b"} gives "a,b"; a null or empty array gives "", and a null element is appended as
	 * "null".
	 */
	public static String arrayToString(String[] strArray) {
		if(strArray==null || strArray.length==0) {
			return "";
		}
		StringBuffer s = new StringBuffer();
		int len = strArray.length;
		for (int i = 0; i < len; i++) {
			s.append(strArray[i]);
			if(i>=0 && i<len-1) {
				s.append(',');
			}
		}
		return s.toString();
	}
}
