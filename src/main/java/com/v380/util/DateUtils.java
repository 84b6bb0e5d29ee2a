package com.v380.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the cameras take them: yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getSysDate() {
		return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
	}

	/** Writes a time in the camera's form; a time without seconds gets ":00", other text stays. */
	public static String format(String time) {
		SimpleDateFormat out = new SimpleDateFormat(PATTERN, Locale.US);
		String[] patterns = { PATTERN, "yyyy-MM-dd HH:mm" };
		for (String pattern : patterns) {
			SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
			in.setLenient(false);
			try {
				return out.format(in.parse(time.trim()));
			} catch (ParseException e) {
			}
		}
		return time;
	}
}
