/*
 * Maps null and empty strings to "" and returns any other string unchanged.
 */
package com.ixtetia.oolagongyi.util;

import android.text.TextUtils;

public class EmptyStrings {
	
	public static String nullToEmpty(String string){
		return TextUtils.isEmpty(string) ? "" : string;
	}
}
