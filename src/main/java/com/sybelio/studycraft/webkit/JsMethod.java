/*
 * Pairs each method name a page may send in a prompt call with the native method name to invoke.
 * Every pair is identical except callback, which maps to onCallBack. toNativeName matches without
 * regard to case and falls back to onCallError for unknown names. For example, "PLAYAUDIO" yields
 * playAudio.
 */
package com.sybelio.studycraft.webkit;

public enum JsMethod {
	CALLBACK("callback", "onCallBack"), RECORD_VOICE("recordVoice", "recordVoice"), PLAY_AUDIO("playAudio", "playAudio"), PLAYAUDIOLOOP(
			"playAudioLoop", "playAudioLoop"), STOPAUDIO("stopAudio", "stopAudio"), PUTTASKRAWDATA("putTaskRawData",
			"putTaskRawData"), GETTASKDATA("getTaskData", "getTaskData"), EXITTASK("exitTask", "exitTask"), GETHEADPORTRAIT(
			"getHeadPortrait", "getHeadPortrait"), ALERTDIALOG("alertDialog", "alertDialog"), HTTPPOST("httpPost",
			"httpPost"), OPENEXPLORER("openExplorer", "openExplorer"), LOG_V("log_v", "log_v"), LOG_D("log_d", "log_d"), LOG_I(
			"log_i", "log_i"), LOG_W("log_w", "log_w"), LOG_E("log_e", "log_e"),
			PLAYRECORDEDVOICE("playRecordedVoice", "playRecordedVoice"), SCORERECORDEDVOICE("scoreRecordedVoice",
			"scoreRecordedVoice"), RESETVOICEENGINE("resetVoiceEngine", "resetVoiceEngine"), GETSCORERECORDEDVOICERESULT(
			"getScoreRecordedVoiceResult", "getScoreRecordedVoiceResult"), GETVOXEXTERNALPLUGINVERSION(
			"getVoxExternalPluginVersion", "getVoxExternalPluginVersion");

	/**
	 * JS 端调用的方法名
	 */
	private String jsName;
	/**
	 * 本地对应的方法名
	 */
	private String nativeName;

	private JsMethod(String jsName, String nativeName) {
		this.setJsName(jsName);
		this.setNativeName(nativeName);
	}

	public static String toNativeName(String jsName) {
		for (JsMethod method : values()) {
			if (method.getJsName().equalsIgnoreCase(jsName)) {
				return method.getNativeName();
			}
		}
		return "onCallError";
	}

	public String getNativeName() {
		return nativeName;
	}

	/**
	 * The setters are public, and enum constants are shared across the process, so changing a name
	 * here alters every later lookup.
	 */
	public void setNativeName(String nativeName) {
		this.nativeName = nativeName;
	}

	public String getJsName() {
		return jsName;
	}

	public void setJsName(String jsName) {
		this.jsName = jsName;
	}
}
