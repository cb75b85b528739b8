/*
 * Provides one check that treats null and the empty string alike.
 */
package com.galsaza.downloadspeedbooster.Utils;

public class StringUtils {
	public static boolean isNullOrEmpty (String str) {
		if (str==null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
