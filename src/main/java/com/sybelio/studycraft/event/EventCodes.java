/*
 * Holds the integer codes that identify events. EventNotificationManager keys its listener sets
 * and its stored last event by these values, and PushManager maps incoming push types onto them.
 * The values fall in two ranges, 1001–1117 and 2001–2032. PushManager posts the 20xx notices it
 * builds from pushes through EventNotificationManager, and a few 10xx codes through EventCenter.
 * The constants are grouped rather than sorted, so a new code must be checked against every block,
 * because two names with the same value act as one event.
 */
package com.sybelio.studycraft.event;

public class EventCodes {
	/**
	 * Values 1028–1053, one per consecutive integer. PushManager posts PK_RIVAL_MATCHED,
	 * PK_RIVAL_ANSWERED and PK_USER_CERTIFIED through EventCenter with the raw push extra string
	 * as payload, and posts CODE_1044 with no payload.
	 */
	public final static int CODE_1028 = 1028;
	public final static int CODE_1029 = 1029;
	public final static int CODE_1030 = 1030;
	public final static int CODE_1031 = 1031;
	public final static int STUDY_GROUP_JOIN_REQUEST_ACCEPTED = 1032;
	public final static int CODE_1033 = 1033;
	public final static int USER_INTEGRAL_CHANGED = 1034;
	public final static int CODE_1035 = 1035;
	public final static int STUDY_GROUP_PK_QUESTIONS_CLOSED = 1036;
	public final static int STUDY_GROUP_CHALLENGE_SENT = 1037;
	public final static int COMMUNITY_REPLY_COUNT_CHANGED = 1038;
	public final static int PK_RIVAL_MATCHED = 1039;
	public final static int PK_RIVAL_ANSWERED = 1040;
	public final static int PK_USER_CERTIFIED = 1041;
	public final static int PK_BATTLE_STATE_CHANGED = 1042;
	public final static int PK_BATTLE_FINISHED = 1043;
	public final static int CODE_1044 = 1044;
	public final static int NIGHT_MODE_TOGGLED = 1045;
	public final static int SHOP_PAGE_CLOSED = 1046;
	public final static int COMMUNITY_COMMENT_SENT = 1047;
	public final static int STUDY_INFO_FIRST_SAVED = 1048;
	public final static int USER_FOLLOW_COUNT_CHANGED = 1049;
	public final static int USER_BLOCK_TOGGLED = 1050;
	public final static int CODE_1051 = 1051;
	public final static int DISCOVERY_COMMUNITY_REFRESH_REQUESTED = 1052;
	public final static int USER_FANS_COUNT_UPDATED = 1053;
	
	/**
	 * CODE_1001 stands apart from the 1028–1053 block above and the 1079–1104 block below, because
	 * the codes are not kept in numeric order.
	 */
	public final static int CODE_1001 = 1001;
	/**
	 * Values 1079–1104 continue directly from the 1054–1078 block declared further down.
	 */
	public final static int WORD_BLANK_CHECKED_WRONG = 1079;
	public final static int WORD_BLANK_CHECKED_RIGHT = 1080;
	public final static int WORD_TRAIN_RESTART_REQUESTED = 1081;
	public final static int WORD_ANSWER_SUBMITTED = 1082;
	public final static int WORD_ANSWER_RESULT_RECEIVED = 1083;
	public final static int LISTEN_PRACTICE_SUBMITTED = 1084;
	public final static int HOMEWORK_ANSWERS_SUBMITTED = 1085;
	public final static int CLASS_STUDY_REFRESH_REQUESTED = 1086;
	public final static int WORD_TEST_FINISHED = 1087;
	public final static int WORD_TRAIN_CLOSED = 1088;
	public final static int EXAM_ANSWER_SHEET_GROUP_SELECTED = 1089;
	public final static int EXAM_ANSWER_SHEET_SUBQUESTION_SELECTED = 1090;
	public final static int EXAM_ANSWERS_SUBMITTED = 1091;
	public final static int EXAM_ANALYSIS_GROUP_SELECTED = 1092;
	public final static int EXAM_ANALYSIS_SUBQUESTION_SELECTED = 1093;
	public final static int EXAM_SUBMIT_PAGE_BACK_CLICKED = 1094;
	public final static int HOMEWORK_EXAM_RESULT_CLOSED = 1095;
	public final static int O2O_ANSWER_CELL_SELECTED = 1096;
	public final static int CODE_1097 = 1097;
	public final static int EXAM_RESULT_ANALYSIS_POSITION_SELECTED = 1098;
	public final static int CLASS_JOIN_SUCCEEDED = 1099;
	public final static int O2O_LISTEN_AUDIO_PLAY_COUNTED = 1100;
	public final static int O2O_FILL_BLANK_CLEARED = 1101;
	public final static int O2O_FILL_BLANK_ANSWER_CHANGED = 1102;
	public final static int ANSWER_PHOTO_PICKED = 1103;
	public final static int ANSWER_PHOTO_DELETE_REQUESTED = 1104;
	
	/**
	 * Values 1054–1078 fill the gap between the first block's 1053 and the 1079 block above.
	 */
	public final static int FAQ_ANSWER_REPLY_PUBLISHED = 1054;
	public final static int PRACTICE_QUESTION_ANSWERED = 1055;
	public final static int PRACTICE_ANSWERS_UPDATED = 1056;
	public final static int PRACTICE_ANSWER_CARD_ITEM_CLICKED = 1057;
	public final static int PRACTICE_SUBMIT_REQUESTED = 1058;
	public final static int PRACTICE_EXIT_REQUESTED = 1059;
	public final static int PRACTICE_ANALYSIS_REQUESTED = 1060;
	public final static int PRACTICE_QUESTION_PAGE_LOADED = 1061;
	public final static int PRACTICE_CONTINUE_REQUESTED = 1062;
	public final static int PRACTICE_ANALYSIS_MODE_ENTERED = 1063;
	public final static int PRACTICE_QUESTION_PAGE_JUMPED = 1064;
	public final static int PRACTICE_DIFFICULTY_DOWNGRADED = 1065;
	public final static int DISCOVERY_SCHOOL_BAR_REFRESH_REQUESTED = 1066;
	public final static int SCHOOL_BAR_FOLLOW_CHANGED = 1067;
	public final static int SELF_STUDY_COMMENT_DELETED = 1068;
	public final static int PK_BATTLE_EXITED = 1069;
	/**
	 * PushManager posts this through EventCenter for push type 39, and only when the payload's
	 * page_id is 1.
	 */
	public final static int PK_PAGE_REFRESH_PUSHED = 1070;
	public final static int CLASS_SPACE_CHANGED = 1071;
	/**
	 * Same value as CLASS_SPACE_CHANGED, so the two name one event: a listener for either name receives
	 * posts made under both. They also cannot be two case labels of one switch.
	 */
	public final static int CODE_1071_B = 1071;
	public final static int CLASS_SPACE_REPLY_COUNT_CHANGED = 1072;
	public final static int CLASS_INFO_LOADED = 1073;
	public final static int COMMUNITY_MESSAGES_READ_ALL_REQUESTED = 1074;
	public final static int COMMUNITY_MESSAGE_UNREAD_STATE_UPDATED = 1075;
	public final static int WORD_QUESTION_ANSWERED = 1076;
	public final static int WORD_TRAIN_ANSWER_WRONG = 1077;
	public final static int WORD_TRAIN_WORD_MASTERED = 1078;
	
	public final static int CODE_1002 = 1002;

	public final static int CODE_2014 = 2014;
	
	/**
	 * In PushManager, CODE_2016 is carried as the data of a SYSTEM_NOTICE_RECEIVED event, not used as an event
	 * code.
	 */
	public final static int CODE_2016 = 2016;
	public final static int CODE_2017 = 2017;
	/**
	 * PushManager maps push types 12, 33, 34, 35 and 36 to this code, with action New and
	 * CODE_2016 as data.
	 */
	public final static int SYSTEM_NOTICE_RECEIVED = 2018;
	
	/**
	 * 2019–2022 sit here, apart from 2001–2013 further down. No constant is declared for 2015 or
	 * 2023.
	 */
	public final static int STUDY_GROUP_PK_CHALLENGE_PENDING = 2019;
	public final static int CODE_2020 = 2020;
	public final static int STUDY_GROUP_PK_CHALLENGE_REFUSED = 2021;
	public final static int CODE_2022 = 2022;
	public final static int TASK_BOX_NOTICE = 2024;
	/**
	 * Built from push type 37; its notification uses the default notification id.
	 */
	public final static int PRIVATE_CHAT_MESSAGE_RECEIVED = 2025;
	/**
	 * Built from push type 38, with the payload's subject_id string as data.
	 */
	public final static int SELFSTUDY_NEW_TOPIC_NOTICE = 2026;
	public final static int SELFSTUDY_NEW_POINT_MARKS_CHANGED = 2027;
	/**
	 * Built from push types 40 and 41 respectively.
	 */
	public final static int CLASS_SPACE_TOPIC_NOTICE_RECEIVED = 2028;
	public final static int CLASS_SPACE_REPLY_NOTICE_RECEIVED = 2029;
	/**
	 * Push types 42 and 43 both map to this code.
	 */
	public final static int CLASS_HOMEWORK_NOTICE_RECEIVED = 2030;
	/**
	 * Built from push type 44.
	 */
	public final static int CLASS_HOMEWORK_LIST_CHANGED = 2031;
	
	public final static int CODE_2032 = 2032;
	
	
	/**
	 * Values 1105–1117 continue after ANSWER_PHOTO_DELETE_REQUESTED (1104).
	 */
	public final static int ANSWER_PHOTO_DELETED = 1105;
	public final static int ANSWER_PHOTO_DELETE_FAILED = 1106;
	public final static int QUESTION_WEB_RESULT_INFO_REPORTED = 1107;
	public final static int ANSWER_PHOTOS_STATE_CHANGED = 1108;
	public final static int ERROR_BOOK_QUESTION_REMOVED = 1109;
	public final static int CODE_1110 = 1110;
	public final static int ERROR_QUESTION_MARK_SAVED = 1111;
	public final static int LOCAL_PICTURE_DELETED = 1112;
	public final static int ERRORBOOK_QUESTIONS_ADDED = 1113;
	public final static int CODE_1114 = 1114;
	public final static int CODE_1115 = 1115;
	public final static int ERRORBOOK_REFRESH_REQUESTED = 1116;
	public final static int WORD_TEST_TIME_UP = 1117;
	
	
	/**
	 * Values 2001–2013 include the notices built from pushes. Types 16 and 17 give
	 * COMMUNITY_TOPIC_NOTICE_RECEIVED and type 18 gives the reply notice. Types 13, 15 and 14 give
	 * the asker, resolved and answerer notices. Because PushManager posts them with action New,
	 * EventNotificationManager saves each one to its DAO. The notice therefore reloads after a
	 * restart until an event with action Null is dispatched for the same code.
	 */
	public final static int COMMUNITY_TOPIC_NOTICE_RECEIVED = 2001;
	public final static int COMMUNITY_REPLY_NOTICE_RECEIVED = 2002;
	public final static int FAQ_ASKER_NOTICE_RECEIVED = 2003;
	public final static int FAQ_RESOLVED_NOTICE_RECEIVED = 2004;
	public final static int FAQ_ANSWERER_NOTICE_RECEIVED = 2005;
	public final static int CODE_2006 = 2006;
	public final static int STUDY_GROUP_JOIN_REQUEST_NOTICE = 2007;
	public final static int CODE_2008 = 2008;
	public final static int CODE_2009 = 2009;
	public final static int CODE_2010 = 2010;
	public final static int CODE_2011 = 2011;
	public final static int STUDY_GROUP_MATCH_NOTICE = 2012;
	public final static int STUDY_GROUP_PK_HISTORY_NOTICE = 2013;
	
	/**
	 * Values 1003–1027 complete the 10xx range; no constant is declared for 1022.
	 */
	public final static int CODE_1003 = 1003;
	public final static int CODE_1004 = 1004;
	public final static int LOGIN_FLOW_FINISHED = 1005;
	public final static int USER_LOGGED_OUT = 1006;
	public final static int COMMUNITY_TOPIC_PUBLISHED = 1007;
	public final static int FAQ_QUESTION_OR_ANSWER_PUBLISHED = 1008;
	public final static int CODE_1009 = 1009;
	public final static int PRACTICE_ERROR_LIST_CHANGED = 1010;
	public final static int STUDY_INFO_SAVED = 1011;
	public final static int CODE_1012 = 1012;
	public final static int STUDY_GROUP_LEFT = 1013;
	public final static int STUDY_GROUP_BECAME_MEMBER = 1014;
	public final static int STUDY_GROUP_TEAM_SAVED = 1015;
	public final static int QUESTION_ANSWER_CHOSEN = 1016;
	public final static int QUESTION_SUBMIT_CLICKED = 1017;
	public final static int QUESTION_ANALYSIS_MODE_REQUESTED = 1018;
	public final static int STUDY_GROUP_MEMBER_REMOVED = 1019;
	public final static int STUDY_GROUP_BEANS_CONTRIBUTED = 1020;

	public final static int SELF_STUDY_QUESTIONS_CLOSED = 1021;

	public final static int STUDY_GROUP_DEFEND_QUESTION_TOGGLED = 1023;

	public final static int STUDY_GROUP_PK_TIME_UP = 1024;

	public final static int COMMUNITY_TOPICS_CHANGED = 1025;

	public final static int USER_PROFILE_SAVED = 1026;
	public final static int CODE_1027 = 1027;
}
