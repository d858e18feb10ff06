/*
 * Defines fifteen distribution-channel keys and three static lookup tables keyed by them: a
 * package name, a display name and a store page address. The static initializer fills all three
 * tables once, when the class is first loaded. Only packageNames has an entry for every key. The
 * other two tables hold five keys each, so HashMap.get returns null for the remaining ten.
 */
package com.sybelio.studycraft.channel;

import java.util.HashMap;

public class ChannelConfig {
	
	/**
	 * Each constant is the key used in all three maps, so a lookup must use the exact same string.
	 */
	public static final String CHANNEL_YYB = "yyb";
	public static final String CHANNEL_BAIDU = "baidu";
	public static final String CHANNEL_91 = "91";
	public static final String CHANNEL_ANZHUO = "anzhuo";
	public static final String CHANNEL_MI = "mi";
	public static final String CHANNEL_QQ_1 = "qq_1";
	public static final String CHANNEL_QQ_2 = "qq_2";
	public static final String CHANNEL_ANZHI = "anzhi";
	public static final String CHANNEL_LENOVO = "lenovo";
	public static final String CHANNEL_MEIZU = "meizu";
	public static final String CHANNEL_360 = "360";
	public static final String CHANNEL_TAOBAO = "taobao";
	public static final String CHANNEL_WDJ = "wdj";
	public static final String CHANNEL_SHARE = "share";
	public static final String CHANNEL_WEBSITE = "website";
	
	/**
	 * The keys yyb, qq_1 and qq_2 share one package value, so a reverse lookup from package to
	 * channel cannot tell these three apart.
	 */
	public static HashMap<String, String> packageNames = new HashMap<String, String>();
	public static HashMap<String, String> channelNames = new HashMap<String, String>();
	public static HashMap<String, String> downloadUrls = new HashMap<String, String>();
	static{
		packageNames.put(CHANNEL_YYB, "com.tencent.android.qqdownloader");
		packageNames.put(CHANNEL_QQ_2, "com.tencent.android.qqdownloader");
		packageNames.put(CHANNEL_QQ_1, "com.tencent.android.qqdownloader");
		packageNames.put(CHANNEL_BAIDU, "com.baidu.appsearch");
		packageNames.put(CHANNEL_91, "com.dragon.android.pandaspace");
		packageNames.put(CHANNEL_ANZHUO, "com.hiapk.marketpho");
		packageNames.put(CHANNEL_MI, "com.xiaomi.market");
		packageNames.put(CHANNEL_ANZHI, "cn.goapk.market");
		packageNames.put(CHANNEL_LENOVO, "");
		packageNames.put(CHANNEL_MEIZU, "");
		packageNames.put(CHANNEL_360, "com.qihoo.appstore");
		packageNames.put(CHANNEL_TAOBAO, "");
		packageNames.put(CHANNEL_WDJ, "com.wandoujia.phoenix2");
		packageNames.put(CHANNEL_SHARE, "");
		packageNames.put(CHANNEL_WEBSITE, "");

		// Display names are set only for yyb, baidu, 91, anzhuo and mi; every other key is absent
		// here.
		channelNames.put(ChannelConfig.CHANNEL_YYB, "应用宝");
		channelNames.put(ChannelConfig.CHANNEL_BAIDU, "百度手机助手");
		channelNames.put(ChannelConfig.CHANNEL_91, "91助手");
		channelNames.put(ChannelConfig.CHANNEL_ANZHUO, "安卓市场");
		channelNames.put(ChannelConfig.CHANNEL_MI, "小米市场");
		
		// Store addresses cover the same five channels as channelNames. The baidu address is built
		// from two literals joined into one string.
		downloadUrls.put(ChannelConfig.CHANNEL_YYB, "http://sj.qq.com/myapp/detail.htm?apkName=com.example.learnapp");
		downloadUrls.put(ChannelConfig.CHANNEL_BAIDU, "http://shouji.baidu.com/soft/item?docid=7274155&from=as&f=" +
				"search_app_%E5%8F%A3%E8%A2%8B%E5%AD%A6%E7%A4%BE%40list_1_title%401%40header_all_input");
		downloadUrls.put(ChannelConfig.CHANNEL_91, "http://apk.91.com/Soft/Android/com.example.learnapp-28-1.0.9.html");
		downloadUrls.put(ChannelConfig.CHANNEL_ANZHUO, "http://apk.hiapk.com/appinfo/com.example.learnapp");
		downloadUrls.put(ChannelConfig.CHANNEL_MI, "http://app.mi.com/detail/71833");
	}
}
