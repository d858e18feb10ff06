package com.sybelio.studycraft.channel;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils2 {
	private static final String DEFAULT_EXTENSION = "mp3";
	private static String CHINESE_REGEX = "[\u4e00-\u9fa5]";
	private static Pattern CHINESE_PATTERN = Pattern.compile(CHINESE_REGEX);

	/**
	 * check if the number is a mobile number
	 * 
	 * @param src
	 *            source to be checked
	 * @return true if it is mobile number
	 */
	public static boolean isMobileNumber(String src) {
		// Exactly 11 digits with a leading 1.
		String reg = "^1[0-9]{10}$";
		return src.matches(reg);
	}

	/**
	 * check if the string contains chinese word
	 * 
	 * @param src
	 *            source string to be checked
	 * @return true if it contains chinese word
	 */
	public static boolean containsChinese(String src) {
		// One character in U+4E00 to U+9FA5 is enough.
		Matcher m = CHINESE_PATTERN.matcher(src);
		return m.find();
	}

	/**
	 * check if the file name end with expected extension like "pdf", "doc".
	 * <br/>
	 * see also {@link #DEFAULT_EXTENSION}
	 */
	public static boolean hasFileExtension(String fileName, String extension) {
		if (fileName == null || fileName.equals("")) {
			return false;
		}
		if (extension == null || extension.equals("")) {
			extension = DEFAULT_EXTENSION;
		}
		// Only the last dot-separated part is compared, ignoring case. A name without a dot is
		// compared whole, so "mp3" matches the default.
		String[] strArray = fileName.split("[.]");
		int index = strArray.length - 1;
		if (strArray[index].equalsIgnoreCase(extension)) {
			return true;
		}

		return false;
	}

	public static int calculatePercent(int part, int total) {
		// Rounds half-even: 1/3 gives 33, 2/3 gives 67, 1/8 (12.5) gives 12. A zero total formats
		// as infinity or NaN, and parseInt then throws NumberFormatException.
		DecimalFormat decimalFormat = new DecimalFormat("0");
		double knowledge_proportion = part * 1.0 / (total * 1.0);
		String format_p = decimalFormat.format(knowledge_proportion * 100);
		int percent = Integer.parseInt(format_p);
		return percent;
	}
}
