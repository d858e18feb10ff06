package com.sybelio.studycraft.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.sybelio.download.UploadResourceParams;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.util.AppContext;
import com.sybelio.util.FileUtil;
import com.sybelio.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signing of the hand-built (multipart) requests, the homework deep link, and small helpers of the
 * question, market and settings screens.
 */
public class ParamSigner {

	/** Scheme of the homework link MainActivity opens: studycraft://homework?... or studycraft://homework_sub?... */
	private static final String LINK_SCHEME = "studycraft";

	private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*src\\s*=\\s*['\"]([^'\"]*)['\"][^>]*>", Pattern.CASE_INSENSITIVE);

	/** Page switch time of the question pagers, in milliseconds. */
	private static final int PAGE_SWITCH_MILLIS = 400;

	/**
	 * Adds the common request fields (as SignedApiRequest sends them: imei, screen size, channel, time) to
	 * params and returns them as "name=value&..." for the caller's sig, which covers the caller's own
	 * fields first.
	 */
	public static String sign(UploadResourceParams params) {
		String imei = MyApplication.getInstance().getHelper().getImei();
		String channel = StringUtils.getMetaData(AppContext.getContext(), "UMENG_CHANNEL");
		Map<String, String> common = new LinkedHashMap<String, String>();
		common.put("imei", StringUtils.isEmpty(imei) ? "default" : imei);
		common.put("screen_width", "" + MyApplication.getInstance().getHelper().getScreenWidth());
		common.put("screen_height", "" + MyApplication.getInstance().getHelper().getScreenHeight());
		common.put("channel", StringUtils.isEmpty(channel) ? "normal" : channel);
		common.put("t", "" + System.currentTimeMillis());
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> entry : common.entrySet()) {
			params.addStringPair(entry.getKey(), entry.getValue());
			signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		return signed.toString();
	}

	public static String joinParams(UploadResourceParams params) {
		return sign(params);
	}

	public static String buildSignString(UploadResourceParams params) {
		return sign(params);
	}

	public static String buildParamString(UploadResourceParams params) {
		return sign(params);
	}

	/**
	 * "homework" or "homework_sub" for a homework link, otherwise "".
	 */
	public static String getPageType(Intent intent) {
		Uri uri = intent.getData();
		if (uri == null || !LINK_SCHEME.equals(uri.getScheme()) || uri.getHost() == null) {
			return "";
		}
		return uri.getHost();
	}

	/**
	 * Opens this app's page in a market.
	 */
	public static Intent createMarketIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	}

	public static Intent buildMarketIntent(Context context) {
		return createMarketIntent(context);
	}

	public static Intent buildShareIntent(Context context) {
		return createMarketIntent(context);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	public static boolean isMarketInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	/**
	 * An answer is empty when it is null, blank, or an answer list holding nothing, such as [] or [""].
	 */
	public static boolean isEmpty(String answer) {
		return answer == null || answer.replaceAll("[\\[\\]\",\\s]", "").length() == 0;
	}

	public static boolean isBlank(String answer) {
		return isEmpty(answer);
	}

	public static boolean isBlankAnswer(String answer) {
		return isEmpty(answer);
	}

	/**
	 * Gives the question pager an even page switch of PAGE_SWITCH_MILLIS.
	 */
	public static void setupViewPager(ViewPager viewPager) {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(viewPager, new Scroller(viewPager.getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, PAGE_SWITCH_MILLIS);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initViewPager(ViewPager viewPager) {
		setupViewPager(viewPager);
	}

	public static void configureViewPager(ViewPager viewPager) {
		setupViewPager(viewPager);
	}

	public static void applyTo(ViewPager viewPager) {
		setupViewPager(viewPager);
	}

	public static void vibrate(Context context, long millis) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
	}

	/**
	 * Empties the app's cache directories (internal and, when there is one, on the SD card).
	 */
	public static Boolean clearCache() throws IOException {
		Context context = AppContext.getContext();
		for (File dir : new File[] { FileUtil.getInternalCacheDir(context), FileUtil.getExternalCacheDir(context) }) {
			File[] children = dir == null ? null : dir.listFiles();
			if (children != null) {
				for (File child : children) {
					FileUtil.deleteFile(child);
				}
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * The power of two to sample a picture by so that its shorter side keeps at least
	 * minSideLength and it holds at most maxNumOfPixels pixels (-1: no limit).
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int size = upper < lower ? lower : (minSideLength == -1 && maxNumOfPixels == -1 ? 1 : (minSideLength == -1 ? lower : upper));
		if (size <= 8) {
			int power = 1;
			while (power < size) {
				power <<= 1;
			}
			return power;
		}
		return (size + 7) / 8 * 8;
	}

	/**
	 * The src of every img tag in an html text.
	 */
	public static String[] getImageUrls(String html) {
		List<String> urls = new ArrayList<String>();
		Matcher matcher = IMG_SRC.matcher(html);
		while (matcher.find()) {
			urls.add(matcher.group(1));
		}
		return urls.toArray(new String[urls.size()]);
	}

	/**
	 * The text parts of an html text between its img tags.
	 */
	public static List<String> getTexts(String html) {
		return new ArrayList<String>(Arrays.asList(IMG_TAG.split(html)));
	}
}
