/*
 * Date helper. Only ParseException is caught, so an invalid pattern or null text still throws.
 */
package com.renvidor.youkahui.Utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String helpers.
 */
public class StringUtil {
	/**
	 * Parses text with pattern. Text that does not parse gives the current time, so callers
	 * always get a date.
	 */
	public static Date StringToDate(String text, String pattern)
	{
		try {
			// parse may stop before the end of text, so trailing characters after a full match
			// still give a date.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException ex) {
			Log.i("youkahui", "StringToDate error:" + ex.getMessage());
		}
		return new Date();
	}
}
