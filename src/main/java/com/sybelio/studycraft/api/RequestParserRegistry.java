/*
 * Keeps a static table from request type to response class and offers two ways to use it.
 * createParser builds an empty instance through the class's no-argument constructor, and
 * parseByType calls the class's static parseRawData with the raw response text. Both read the same
 * map, so supporting a new request type takes one put in the static block. Both catch every
 * reflection, cast or parse failure, print it and return null, which is the same result as for a
 * type with no entry. getParserByType rejects a null type but does not read the map.
 */
package com.sybelio.studycraft.api;

import com.sybelio.studycraft.homework.HomeworkData;
import com.sybelio.studycraft.homework.QuestionData;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Maps each ApiRequestType to the class that parses its response. Every mapped class must be a
 * BaseResponse subtype with a public no-argument constructor (for createParser) and a public
 * static parseRawData(String) (for parseByType). A class missing either only shows up at run time
 * as a null result.
 */
public class RequestParserRegistry {

	/**
	 * Filled only in the static block below, which the JVM runs once before any static method
	 * here, and read only by createParser and parseByType. A later put for the same key replaces
	 * the earlier value, so each type resolves to one class at most.
	 */
	private static HashMap<ApiRequestType , Class<?>> parserClasses = new HashMap<ApiRequestType , Class<?>>();

	static{
		
		// 问答集提问问题列表
		parserClasses.put(ApiRequestType.API_REQ_POST_QUESTION_LIST, QuestionListData.class);
		
		// 问答集提问问题列表
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_LIST, AnswerListWithQuestion.class);
		
		// 问答集问题详情
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_DETAIL, AnswerListResponse.class);
		
		// 问答集社区首页
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_HOME, CommunityHomeResponse.class);
		
		// 社区帖子列表
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_LIST_TOPICS, CommunityListResponse.class);

		// 社区帖子详情
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_DETAIL_TOPICS, ProblemDetailResponse.class);
		
		// 发送帖子
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_DETAIL_SEND_POST, ProblemDetailResponse.class);
		
		// 帖子回复列表
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_POST_REPLY_LIST, ProblemDetailResponse.class);
		
		// 帖子回复用户id
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_POST_REPLY_ITEM_USER, ProblemDetailResponse.class);
		
		// 关注帖子
		parserClasses.put(ApiRequestType.API_REQ_POST_FOLLOW_COMMUNITY_TOPICS, FollowStatisticsResponseData.class);
		
		// 提问问题
		parserClasses.put(ApiRequestType.API_REQ_POST_QUESTION_ANSWER, AnswerList.class);
		// Types mapped to BaseResponse itself depend on BaseResponse having a public no-argument
		// constructor and a public static parseRawData(String), the same contract every subclass
		// in this table must meet.
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_TOPIC_DELETE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_POST_DELETE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_REPORT, BaseResponse.class);
		
		/**消息列表**/
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_TOPICS, NoticeListResponseData.class);
		
		/**消息发送**/
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_REPLY, BaseResponse.class);
		// Several request types can point at one class. createParser still builds a new instance
		// on every call, so entries that share a class never share a parsed object.
		parserClasses.put(ApiRequestType.API_REQ_POST_ACCEPT_ANSWER, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_READ, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_READ_ALL, BaseResponse.class);
		
		//登录相关
		parserClasses.put(ApiRequestType.API_REQ_POST_LOGIN, UserInfoResponseData.class);
		// API_REQ_POST_LOGIN, API_REQ_POST_THREE_LOGIN, API_REQ_POST_REGISTER_PWD and
		// API_REQ_POST_SETING_CLASS_SAVE all map to UserInfoResponseData, so a change to that
		// class's parsing affects all four responses.
		parserClasses.put(ApiRequestType.API_REQ_POST_THREE_LOGIN, UserInfoResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_REGISTER_CODE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_REGISTER_PWD, UserInfoResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MODIFY_CODE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MODIFY_PWD, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MOBILE_BOUND_CODE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MOBILE_UPDATE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_COLLEGE_INFO, CollegeListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK, UserTextbookApiResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK_VERSION, TextbookSubjectApiResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_USER_OPINION, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_SETING_SAVE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SETING_CLASS_SAVE, UserInfoResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_INFO, SchoolInfoApiResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SIGN_IN, SignInApiResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_CHAT_MESSAGE_LIST, ChatListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_USER_FRIEND_PHONE, UserFriendApiResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_USER_FRIEND_WEIBO, ContactListResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PRIVATE_USER_FRIEND_ALL, UserFriendListData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_FEEDBACK_EVALUATE, BaseResponse.class);
		
		
		//自主学习相关
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_INDEX, SelfstudyIndexResponse.class);
		// API_REQ_POST_GET_WRONG_QUESTION and API_REQ_POST_GET_HISTORY_QUESTION both use
		// QuestionDetailResult. API_REQ_POST_SELFSTUDY_SUBJECT_PRACTIC and
		// API_REQ_POST_SELFSTUDY_SUBJECT_ERROR both use KnowledgePointResult. In each pair one
		// parseRawData must accept both responses.
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_RANK, RankingResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_QUESTION, NextQuestionResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SUBMIT_ANSWERS, AnswerResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELF_COLLECT_QUSTION, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_GET_WRONG_QUESTION,  QuestionDetailResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_GET_HISTORY_QUESTION,  QuestionDetailResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_REMOVE_WRONG_QUESTION, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBJECT, StudyReport.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_TOPICS, TopicListResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_COURSES, CourseTreeResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBJECT_PRACTIC, KnowledgePointResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBJECT_ERROR, KnowledgePointResult.class);
		
		
		//pk相关
		parserClasses.put(ApiRequestType.API_REQ_POST_SEARCH_STUDY_GROUP, RankListResponse.class);
		// API_REQ_POST_START_CHALLENGE and API_REQ_POST_SEARCH_CHALLENGE share TeamListResponse.
		// API_REQ_POST_LEARN_TEAM_INFO and API_REQ_POST_LEARN_TEAM_MEMBER_DELLETE share
		// TeamResponse. A change to either class applies to both of its requests.
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_INDEX, TeamInfoResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_START_CHALLENGE, TeamListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_TEAM_CHALLENGE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SEARCH_CHALLENGE, TeamListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_TEAM_INFO, TeamResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_TEAM_DISSOLVE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_TEAM_MEMBER_DELLETE, TeamResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_TEAM_CONSOLIDATE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_APPLICANTS, ApplicantListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_MEMBER_ACCEPT, BaseResponse.class);
		// createParser and parseByType cast every mapped class to BaseResponse. A class outside
		// that hierarchy throws ClassCastException there, and both methods catch it and return
		// null.
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_SET_DEFENCE_QUESTION, SimpleResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_GET_DEFENCE, DefenceQuestionsResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_SUBMIT_QUESTIONS, FightResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_TALK_MESSAGE, MessageListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_ATTACK_QUESTIONS, FightQuestionsResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_MATCH, TeamBattleStatusResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_GET_DEFEND_QUESTION, KnowledgePointResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_ATTACK_TIME_OUT, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_SEND_MESSAGE, MessageResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_BATTLE_INFO, StudyGroupBattleResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_STUDY_GROUP_ADD, AddStudyGroupResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LEARN_TEAM_QUIT, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBMIT_QUSTION_ERROR, BaseResponse.class);
		
		
		//我的相关
		parserClasses.put(ApiRequestType.API_REQ_POST_MY, MyInfoResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MY_QUESTION, QuestionListApiResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MY_ANSWER, MyAnswerListResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MY_TOPIC, TopicListApiResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MY_POST, MyPostListResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MY_NOTIFY, MyNotifyListResponseData.class);
		// 战斗列表
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_NOTE_INFO, BattleRecordListResponse.class);
		// 排行获列表
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_RANK_INFO, TeamRankResponse.class);
		// 向我发出的应战
		parserClasses.put(ApiRequestType.API_REQ_POST_TEAM_CHALLENGES, ChallengeListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_TEAM_CHALLENGES_ACCEPT, ChallengeAcceptResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_TEAM_CHALLENGES_REFUSE, ChallengeRefuseResponse.class);
		
		
		
		//1Vs1相关
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_LIST, SeasonMallResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SOLO_INDEX, SeasonDetailResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_PK_RESULT, BattleData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_PK_INTRO, PkInfoResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_PK_QUESTION, BattleQuestionSet.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SOLO_FIRST, BattleMatchResponse.class);
		// BattleMatchInfo also serves API_REQ_POST_1VS1_CHALLENGE_MATCH further down.
		// StudentRankResponse serves both the student and school-personal rank types. Each pair
		// therefore has to stay parseable by one class.
		parserClasses.put(ApiRequestType.API_REQ_POST_SOLO_SECOND, BattleMatchInfo.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SOLO_STUDENT_RANK, StudentRankResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SOLO_SCHOOL_PERSONAL_RANK, StudentRankResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SOLO_SCHOOL_RANK, SchoolRankResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_PK_SUBMIT_QUESTION, RoundResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_NAME, SchoolListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SUBMIT_CERTINFO, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_PK_HISTORY, BattleHistoryResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_SEARCH_SCHOOL, SearchSchoolResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SOLO_CANCLE, StatusResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_WELCOME_DATA, AdResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SHARE_SUCCESS, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_CHALLENGE_DATA, RivalInfoResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_CHALLENGE_MATCH, BattleMatchInfo.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_1VS1_SEARCH_STUDENT, SearchStudentResponse.class);
		
		
		//问答集
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_INDEX, AnswerIndexParser.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_MENU, ZoneInfo.class);
		
		
		//签到相关
		parserClasses.put(ApiRequestType.API_REQ_POST_SIGN_IN_DETAIL, SignInResponse.class);
		
		//任务宝箱
		parserClasses.put(ApiRequestType.API_REQ_POST_TASK_BOX, TaskBoxApiResponseData.class);
		
		
		//社交类
		parserClasses.put(ApiRequestType.API_REQ_POST_PERSON_TALK, ChatMessageList.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_OTHER_USER, UserProfileDetail.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_COLLECT_AND_FANS, FollowListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_COLLECT, FocusStateResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_BLACK_USER, BaseResponse.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_CHAT_DELETE, BaseResponse.class); 
		
		
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_COMMENT_LIST, CommentListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_COMMENT_ADD, CommentDetailResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_COMMENT_DEL, BaseResponse.class); 
		// QuestionResult is used here and again for
		// API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_DETAIL below.
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_TOPIC_QUESTION, QuestionResult.class); 
		
		
		
		
		//圈子
		parserClasses.put(ApiRequestType.API_REQ_POST_DISCOVERY_FRIEND_LIST, RecommendListResponseData.class); 		
		parserClasses.put(ApiRequestType.API_REQ_POST_DISCOVERY_FRIENDS_DETAIL_LIST, UserListResponseData.class); 
		
		
		
		//统计
		parserClasses.put(ApiRequestType.API_REQ_POST_STATISTIC, BaseResponse.class); 
		
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_NEW_QUESTIONS, QuestionPage.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_NEW_SUBMIT_ANSWERS, AnalysisResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_DETAIL, QuestionResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_LIST, QuestionListResponse.class);
		
		//学霸榜
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_INDEX, FollowListData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_COLLECT_LIST, MyFollowsData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_GROUP_INFO, SchoolBarInfoData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_SEARCH, SchoolBarSearchData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_TOPIC_SIGN, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_TOPIC_TOP, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_TOPIC_BEST, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_SCHOOL_BAR_ACHIEVEMENTS, SchoolBarAchievementsData.class);
		
		//修改昵称
		parserClasses.put(ApiRequestType.API_REQ_POST_UPDATE_NICK_NAME, BaseResponse.class);
		
		//拍照搜题问答历史列表
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_HISTORY, PictureHistoryList.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_DELETE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_ANSWER_DELETE_ALL, BaseResponse.class);
		
		parserClasses.put(ApiRequestType.API_REQ_POST_SIGN_IN_WEEK, BaseResponse.class);
		
		//班级模块
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_INFO, ClazzInfoResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MY_CLASS_SEARCH, ClassSearchResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_ADD_CLASS, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_EXIT_CLASS, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_MINE_CLASS_LIST, ClassGroupListResponse.class);
		
		//班级圈
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_SPACE_LIST, CommunityListResponse.class);
		// Class-space entries reuse the community parsers. The list uses CommunityListResponse,
		// like API_REQ_POST_COMMUNITY_LIST_TOPICS. Detail, detail reply and send reply use
		// ProblemDetailResponse, like the community topic and post entries.
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_SPACE_DETAIL, ProblemDetailResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_SPACE_DETAIL_REPLY, ProblemDetailResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_SPACE_DELETE, BaseResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_SPACE_SEND_REPLY, ProblemDetailResponse.class);
		
		//老师查看学生
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_REMEBER_LIST, StudentListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_STUDY_LIST, HomeworkListResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_WORD_CARD_DETAIL, CardListResponseData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_HOMEWORK_DETAIL, HomeWorkDetailResponse.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_WORD_CARD_LIST, WordListResponseData.class);

		// HomeworkData and QuestionData come from the homework package imported above. They still
		// have to be BaseResponse subtypes for the casts in createParser and parseByType to
		// succeed.
		parserClasses.put(ApiRequestType.API_REQ_POST_LISTEN_PRACTICE_LIST, HomeworkData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_WORD_TRAIN, SelfStudyQuestionResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LISTEN_LIST, QuestionData.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_WORD_TEST, SelfStudyQuestionResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_WORD_TEST_SUBMIT, SelfStudyAnswerResult.class);
		parserClasses.put(ApiRequestType.API_REQ_POST_LISTEN_SUBMIT, BaseResponse.class); 
		
		//考试提交数据
		parserClasses.put(ApiRequestType.API_REQ_POST_EXAM_QUESTION_GET, HomeworkInfo.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_CLASS_HOMEWORK_RANK, ClassRankResponse.class);
		
		// API_REQ_POST_EXAM_QUESTION_GET, this type and API_REQ_POST_SET_WRONG_BOOK all map to
		// HomeworkInfo, so they parse through one class.
		parserClasses.put(ApiRequestType.API_REQ_POST_EXAM_QUESTION_SUBMIT, HomeworkInfo.class);
		
		parserClasses.put(ApiRequestType.API_REQ_POST_OTO_GET_HOMEWORH_ID, HomeworkIdResponse.class);
		
		//拍照作业
		parserClasses.put(ApiRequestType.API_REQ_POST_HW_PHOTO_DWONLOAD, UploadPictureInfo.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_HW_PHOTO_DEL, UploadPictureInfo.class); 
		
		parserClasses.put(ApiRequestType.API_REQ_POST_COLLECT_QUESTION, BaseResponse.class); 
		
		
		//错题本
		parserClasses.put(ApiRequestType.API_REQ_POST_HW_RESET_ERROR_HOMEWORK, QuestionDetailResult.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_HW_DEL_ERROR_HOMEWORK, BaseResponse.class); 
		// API_REQ_POST_HW_RESET_ERROR_HOMEWORK and this type use QuestionDetailResult, the same
		// class as the two self-study question entries above, so its parseRawData serves four
		// responses.
		parserClasses.put(ApiRequestType.API_REQ_POST_HW_GET_SIMILARQUESTION, QuestionDetailResult.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_HW_ERROR_BOOK_LIST, PracticeReport.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_HW_RECOMMEND_LIST, QuestionList.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_GET_NOTE, QuestionAnalysis.class); 
		parserClasses.put(ApiRequestType.API_REQ_POST_SET_WRONG_BOOK, HomeworkInfo.class); 
	}
	
	/**
	 * Generic in R, so the caller's assignment fixes the result type without a cast; the
	 * parserClasses map is not consulted here.
	 */
	public static <R extends ApiResult> ApiResponseParser<R> getParserByType(ApiRequestType requestType) {
				
		// A null type is rejected with a message naming this method. A switch on a null enum would
		// also throw, but without that message. createParser and parseByType instead return null
		// for null, because HashMap.get(null) finds no entry.
		if (requestType == null) {
			throw new NullPointerException("getParserByType : Request type can not be null");
		}
		
		ApiResponseParser<R> parser = null;
		
		switch(requestType) {
		
			default : break;
		
		}
		
		return parser;
	}
	
	/**
	 * 反射返回一个实例化的parser.
	 */
	public static BaseResponse createParser(ApiRequestType type) {
		Class<?> objClass = parserClasses.get(type);
		BaseResponse o = null;
		if (objClass != null) {
			try {
				// Class.newInstance needs an accessible no-argument constructor. A missing or
				// private constructor, an abstract class, an exception from the constructor, or a
				// failed cast to BaseResponse all land in the catch below.
				o = (BaseResponse) objClass.newInstance();
			} catch (Exception e) {
				// Failures are printed and swallowed, so the caller gets the same null as for an
				// unmapped type and must null-check before use.
				e.printStackTrace();
			}
		}
		return o;
	}
	
	
	public static BaseResponse parseByType(ApiRequestType type, String rawData) {
		Class<?> objClass = parserClasses.get(type);
		BaseResponse o = null;
		if (objClass != null) {
			try {
				// getMethod finds only public methods, including a public static parseRawData
				// inherited from a superclass. A mapped subclass without its own version therefore
				// runs the superclass's method.
				Method m = objClass.getMethod("parseRawData", String.class);
				// The null receiver works only because parseRawData is static; an instance method
				// would throw NullPointerException here. An exception inside parseRawData arrives
				// wrapped in InvocationTargetException. Example: for API_REQ_POST_ANSWER_INDEX
				// this calls AnswerIndexParser.parseRawData(rawData). That returns an object with
				// code 0, one with code 2002 if JSON handling throws, or null for input
				// StringUtils.isNotEmpty rejects.
				o = (BaseResponse) m.invoke(null, rawData);
			} catch (Exception e) {
				// A null result can mean no entry, a reflection or cast failure, a thrown parse
				// exception, or a parser that returned null itself. Callers cannot tell these
				// apart from the value alone.
				e.printStackTrace();
			}
		}
		return o;
	}
	
}
