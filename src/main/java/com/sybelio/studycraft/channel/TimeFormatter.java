package com.sybelio.studycraft.channel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the app's times. Times are milliseconds (server timestamps too); a value under one day is
 * a span (elapsed or remaining time) and is formatted without the time zone. Durations from the
 * server are seconds.
 */
public class TimeFormatter {

	public static final String DEFAULT_FORMAT = "MM-dd HH:mm";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
	/** Used when the caller gives no pattern. */
	private static final String SPAN_FORMAT = "HH:mm:ss";
	private static final long DAY = 24 * 3600 * 1000L;

	public static String format(long millis, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern.length() == 0 ? SPAN_FORMAT : pattern, Locale.CHINA);
		if (millis >= 0 && millis < DAY) {
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return format.format(new Date(millis));
	}

	/**
	 * A timestamp kept as text; text that is not a number is returned as it is.
	 */
	public static String format(String millis, String pattern) {
		try {
			return format(Long.parseLong(millis.trim()), pattern);
		} catch (NumberFormatException e) {
			return millis;
		}
	}

	public static String format(long millis) {
		return format(millis, DEFAULT_FORMAT);
	}

	public static String formatTime(long millis) {
		return format(millis, DEFAULT_FORMAT);
	}

	public static String formatTime(long millis, String pattern) {
		return format(millis, pattern);
	}

	public static String formatTime(String millis, String pattern) {
		return format(millis, pattern);
	}

	/**
	 * 今天的消息只显示时间，昨天的加“昨天”，更早的显示日期。
	 */
	public static String formatChatTime(long millis) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(millis);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (!isNotToday(millis)) {
			return format(millis, "HH:mm");
		} else if (sameDay(time, yesterday)) {
			return "昨天 " + format(millis, "HH:mm");
		}
		return format(millis, DEFAULT_FORMAT);
	}

	/**
	 * Seconds as "1小时5分", "5分3秒" or "3秒"; no time gives "".
	 */
	public static String formatDuration(long seconds) {
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return hours + "小时" + minutes + "分";
		} else if (minutes > 0) {
			return minutes + "分" + secs + "秒";
		} else if (secs > 0) {
			return secs + "秒";
		}
		return "";
	}

	public static boolean isNotToday(long millis) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(millis);
		return !sameDay(time, Calendar.getInstance());
	}

	public static boolean isNewDay(long lastMillis) {
		return isNotToday(lastMillis);
	}

	/**
	 * The word tip shows once a day: when it last showed on another day.
	 */
	public static boolean shouldShowWordDialog(long lastMillis) {
		return isNotToday(lastMillis);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
