/*
 * String keys for topic data: follower and follow counts, the topic list and id, media links and
 * duration, post count, the content with its creator and times, and a tip.
 */
package com.sybelio.studycraft.content;

public class TopicKeys {
	
    public static final String CHANNEL_FOLLOWER_COUNT = "channel_follower_count";//关注数
	public static final String USER_FOLLOW_COUNT = "user_follow_count";//用户关注数
	public static final String TOPICS = "topics";//话题列表
	public static final String TOPIC_ID = "topic_id";//话题id

	/**
	 * Each value is the snake_case form of its constant's name, the exact text a lookup must use.
	 */
	public static final String VOICE_URL = "voice_url";//语音链接地址
	public static final String PICTURE_URL = "picture_url";//图片链接地址
	public static final String DURATION = "duration";//时长
	public static final String POST_COUNT = "post_count";//发帖数

	public static final String CONTENT = "content";//内容
	public static final String CREATOR_ID = "creator_id";//发布者id
	public static final String CREATOR_NAME = "creator_name";//发布者昵称
	public static final String CREATE_TIME = "create_time";//发布时间
	public static final String UPDATE_TIME = "update_time";//更新时间

	public static final String TIP = "tip";//提示
	
}
