/*
 * Parses a homework response into flat fields whose names follow the JSON keys. parseRawData logs
 * the raw text, reads every value with optString or optInt, copies the values in through the
 * setters and sets code 0. Only text that is not a JSON object raises JSONException; that sets
 * code 2002 and leaves every field at its Java default.
 */
package com.sybelio.studycraft.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class HomeworkIdResponse extends BaseResponse{
	private String homework_id;//作业ID
	private String title;//作业标题
	private String icon_url;//作业图标
	private String tip;//作业提示词
	private int status;//作业状态
	private String ptype;//作业类型
	private int index;
	private int can_online;//是否允许在线做作业
	private int max_pictures;//最大可以上传的图片张数
	
	/**
	 * Static and shared by every instance. It logs each raw payload before the emptiness check, so
	 * empty input is logged too.
	 */
	private static TagLogger LOGGER = new TagLogger("OtoGetHomeworkIdApiResponseData");
	
	public static HomeworkIdResponse parseRawData(String data) {
	    LOGGER.info(data);
		// Empty input returns null instead of a response, so callers must handle both null and
		// code 2002.
		if (!StringUtils.isNotEmpty(data))
			return null;
		// Created before the try so that a JSON failure still returns an object carrying code
		// 2002.
		HomeworkIdResponse homeworkIdResponse = new HomeworkIdResponse();
		try {
			JSONObject objectData = new JSONObject(data);
			String homework_id = objectData.optString("homework_id");
			String title = objectData.optString("title");
			String icon_url = objectData.optString("icon_url");
			String tip = objectData.optString("tip");
			int status = objectData.optInt("status");
			String ptype = objectData.optString("ptype");
			int index = objectData.optInt("index");
			
			// An absent can_online or max_pictures reads as 0, the same as an explicit 0.
			int can_online = objectData.optInt("can_online");
			int max_pictures = objectData.optInt("max_pictures");
			
			homeworkIdResponse.setHomeworkId(homework_id);
			homeworkIdResponse.setTitle(title);
			homeworkIdResponse.setIconUrl(icon_url);
			homeworkIdResponse.setTip(tip);
			homeworkIdResponse.setStatus(status);
			homeworkIdResponse.setPtype(ptype);
			homeworkIdResponse.setIndex(index);
			
			//-----是否允许做作业
			homeworkIdResponse.setCanOnline(can_online);
			//-----最大可以上传的图片张数
			homeworkIdResponse.setMaxPictures(max_pictures);
			
			homeworkIdResponse.setCode(0);
		} catch (JSONException e) {
			homeworkIdResponse.setCode(2002);
			e.printStackTrace();
		}		
		return homeworkIdResponse;
	}
	
	public String getHomeworkId() {
		return homework_id;
	}

	public void setHomeworkId(String homework_id) {
		this.homework_id = homework_id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return icon_url;
	}

	public void setIconUrl(String iconUrl) {
		this.icon_url = iconUrl;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public int getCanOnline() {
		return can_online;
	}

	public void setCanOnline(int can_online) {
		this.can_online = can_online;
	}

	public int getMaxPictures() {
		return max_pictures;
	}

	public void setMaxPictures(int max_pictures) {
		this.max_pictures = max_pictures;
	}

}
