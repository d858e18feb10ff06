/*
 * Picks a server endpoint for a request parameter object by testing its runtime class in a long
 * else-if chain. sendRequest builds a SignedApiRequest for the matched endpoint, hands it the
 * caller's ApiCallback and returns nothing. parseResponse builds one without a callback, calls
 * executeSync and returns the result typed as BaseResponse. Both chains stop at their first match,
 * so branch order decides the endpoint whenever a parameter class is a subtype of a class tested
 * earlier. A parameter that matches nothing, including null, sends nothing.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.studycraft.homework.AnswerSubmitRequest;
import com.sybelio.studycraft.homework.HomeworkIdRequest;
import com.sybelio.studycraft.homework.HomeworkQuestionRequest;

/**
 * Maps each request parameter class to one endpoint constant in ApiRequestType. A new endpoint needs
 * a branch here: in sendRequest for delivery through a callback, in parseResponse for a blocking
 * result, or in both. A class listed in only one method cannot be sent through the other.
 */
public class ApiRequestHelper {

	// Sends the request asynchronously to the endpoint matching the parameter type; unknown types are ignored.
	public static void sendRequest(ParamsProvider request, ApiCallback apiCallback) {
		// A null request fails every instanceof test, so the method returns without building a
		// request and apiCallback is never invoked. The same happens for any class with no branch
		// here, and the caller gets no signal that nothing was sent. The parameter is typed only
		// as ParamsProvider, so the compiler cannot check that a class has a branch.
		if(request instanceof TopicReplyRequest) {
			// Every call builds a fresh SignedApiRequest bound to one endpoint constant and the given
			// callback. Nothing is cached or reused between calls, so the same parameter object
			// can be sent again to start a second request.
			new SignedApiRequest<TopicReplyRequest, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_DETAIL_SEND_POST, apiCallback).send((TopicReplyRequest) request);
		} else if (request instanceof ReplyRequest) {
			// ReplyRequest goes to POST_REPLY_ITEM_USER, a different endpoint from the
			// DETAIL_SEND_POST used for TopicReplyRequest. The names are close, so the class
			// picked at the call site decides which of the two endpoints receives the call.
			new SignedApiRequest<ReplyRequest, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_POST_REPLY_ITEM_USER, apiCallback).send((ReplyRequest) request);
		} else if (request instanceof QuestionIdRequest2) {
			// QuestionIdRequest2 posts to QUESTION_ANSWER and is handled only in this method. The
			// similarly named QuestionIdRequest is handled only in parseResponse, at
			// PK_GET_DEFEND_QUESTION, so the two classes cannot stand in for each other.
			new SignedApiRequest<QuestionIdRequest2, MessageResponse>(ApiRequestType.API_REQ_POST_QUESTION_ANSWER, apiCallback).send((QuestionIdRequest2) request);
		} else if (request instanceof GroupFollowParameter) {
			// Like most branches here, GroupFollowParameter has no counterpart in parseResponse.
			// Passing it there returns null without building any request.
			new SignedApiRequest<GroupFollowParameter, MessageResponse>(ApiRequestType.API_REQ_POST_FOLLOW_COMMUNITY_TOPICS, apiCallback).send((GroupFollowParameter) request);
		} else if (request instanceof TopicIdParameter) {
			// TopicIdParameter and PostIdParameter, next, go to the separate TOPIC_DELETE and
			// POST_DELETE endpoints, and both read the reply as MessageResponse.
			new SignedApiRequest<TopicIdParameter, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_TOPIC_DELETE, apiCallback).send((TopicIdParameter) request);
		} else if (request instanceof PostIdParameter) {
			new SignedApiRequest<PostIdParameter, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_POST_DELETE, apiCallback).send((PostIdParameter) request);
		} else if (request instanceof ContentListParameter) {
			// ContentListParameter also appears in parseResponse with the same endpoint and the
			// same NoticeListResponseData type. It can be sent either way with matching results.
			new SignedApiRequest<ContentListParameter, NoticeListResponseData>(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_TOPICS, apiCallback).send((ContentListParameter) request);
		} else if (request instanceof RegisterVerifyCodeParameter) {
			// RegisterVerifyCodeParameter, ResetPasswordParameter and RegisterCodeParameter go to three
			// different endpoints (register code, password change, login). With these similar
			// names, the class chosen by the caller is the only thing that picks the endpoint.
			new SignedApiRequest<RegisterVerifyCodeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_REGISTER_CODE, apiCallback).send((RegisterVerifyCodeParameter) request);
		} else if (request instanceof ModifyCodeParameter) {
			// ModifyCodeParameter goes to MODIFY_CODE, separate from the REGISTER_CODE endpoint
			// that RegisterVerifyCodeParameter uses just above.
			new SignedApiRequest<ModifyCodeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_MODIFY_CODE, apiCallback).send((ModifyCodeParameter) request);
		} else if (request instanceof RegisterParameter) {
			// RegisterParameter targets REGISTER_PWD, while ResetPasswordParameter, next, targets
			// MODIFY_PWD. Passing one class where the other was meant reaches the other endpoint,
			// with no check here to catch it.
			new SignedApiRequest<RegisterParameter, MessageResponse>(ApiRequestType.API_REQ_POST_REGISTER_PWD, apiCallback).send((RegisterParameter) request);
		} else if (request instanceof ResetPasswordParameter) {
			new SignedApiRequest<ResetPasswordParameter, MessageResponse>(ApiRequestType.API_REQ_POST_MODIFY_PWD, apiCallback).send((ResetPasswordParameter) request);
		} else if (request instanceof RegisterCodeParameter) {
			// This is the only branch that sends without the session token (send with false). Every
			// other branch in both methods uses the plain send or executeSync call.
			new SignedApiRequest<RegisterCodeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_LOGIN, apiCallback).send((RegisterCodeParameter) request, false);
		} else if (request instanceof StudyCollegeParameter) {
			// StudyCollegeParameter is a different class from StudyCollageApiParameter, the last
			// branch of this method, which goes to SET_WRONG_BOOK. One letter of spelling
			// separates the two endpoints.
			new SignedApiRequest<StudyCollegeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_COLLEGE_INFO, apiCallback).send((StudyCollegeParameter) request);
		} else if(request instanceof SelfStudyQuestionRequest) {
			// SelfStudyQuestionRequest goes to SELFSTUDY_QUESTION with MessageResponse. It has no
			// branch in parseResponse.
			new SignedApiRequest<SelfStudyQuestionRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_QUESTION, apiCallback).send((SelfStudyQuestionRequest) request);
		} else if(request instanceof SelfStudyIndexRequest) {
			// LEARN_INDEX is declared with SelfstudyIndexResponse here rather than
			// MessageResponse. This matches the SelfStudyIndexRequest branch in parseResponse.
			new SignedApiRequest<SelfStudyIndexRequest, SelfstudyIndexResponse>(ApiRequestType.API_REQ_POST_LEARN_INDEX, apiCallback).send((SelfStudyIndexRequest)request);
		} else if(request instanceof StudyTeachingSubjectApiParameter) {
			// StudyTeachingSubjectApiParameter and StudyTeachingApiParameter, next, go to
			// USER_TEXTBOOK and USER_TEXTBOOK_VERSION. Their order matters only if one class
			// extends the other.
			new SignedApiRequest<StudyTeachingSubjectApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK, apiCallback).send((StudyTeachingSubjectApiParameter) request);
		} else if(request instanceof StudyTeachingApiParameter) {
			new SignedApiRequest<StudyTeachingApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK_VERSION, apiCallback).send((StudyTeachingApiParameter) request);
		} else if (request instanceof IdParameter) {
			// IdParameter goes to COMMUNITY_MESSAGE_READ and ContentTypeParameter, next, to
			// MESSAGE_READ_ALL. Further down, IdRequest goes to ANSWER_DELETE and IdTypeParameter
			// to COMMUNITY_REPORT, so each of these id-style classes selects its own endpoint.
			new SignedApiRequest<IdParameter, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_READ, apiCallback).send((IdParameter) request);
		} else if (request instanceof ContentTypeParameter) {
			new SignedApiRequest<ContentTypeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_READ_ALL, apiCallback).send((ContentTypeParameter) request);
		} else if(request instanceof RegisterCodeApiParameter) {
			// RegisterCodeApiParameter shares a stem with RegisterCodeParameter but goes to
			// PRIVATE_STUDY_SETING_SAVE. It uses the default send rather than send(request,
			// false), and does not reach LOGIN.
			new SignedApiRequest<RegisterCodeApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_SETING_SAVE, apiCallback).send((RegisterCodeApiParameter) request);
		} else if (request instanceof EmptyParams) {
			// In this file these classes serve only to pick an endpoint. EmptyParams goes to
			// PRIVATE_STUDY_INFO, NoParamsRequest to SIGN_IN_DETAIL, EmptyApiParameter to
			// TASK_BOX, NoParamsApiParameter to FEEDBACK_EVALUATE and NoArgApiParameter to
			// SIGN_IN_WEEK. Picking the wrong one silently reaches another endpoint.
			new SignedApiRequest<EmptyParams, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_STUDY_INFO,apiCallback).send((EmptyParams) request);
		} else if(request instanceof SelfStudyQuestionRequest) {
			new SignedApiRequest<SelfStudyQuestionRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_QUESTION, apiCallback).send((SelfStudyQuestionRequest) request);
		} else if(request instanceof AnswerSubmission) {
			// AnswerSubmission goes to SUBMIT_ANSWERS. It is a separate class from
			// AnswerSubmitParameter, AnswerSubmitApiParameter and the two AnswerSubmitRequest
			// classes below, each of which goes to its own submit endpoint.
			new SignedApiRequest<AnswerSubmission, MessageResponse>(ApiRequestType.API_REQ_POST_SUBMIT_ANSWERS, apiCallback).send((AnswerSubmission) request);
		} else if(request instanceof QuestionAnswerRequest) {
			// QuestionAnswerRequest reaches ACCEPT_ANSWER, and QuestionLookupRequest, next,
			// reaches SELF_COLLECT_QUSTION. Both read MessageResponse and are callback-only.
			new SignedApiRequest<QuestionAnswerRequest, MessageResponse>(ApiRequestType.API_REQ_POST_ACCEPT_ANSWER, apiCallback).send((QuestionAnswerRequest) request);
		} else if(request instanceof QuestionLookupRequest) {
			new SignedApiRequest<QuestionLookupRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELF_COLLECT_QUSTION, apiCallback).send((QuestionLookupRequest) request);
		} else if(request instanceof KnowledgePointQuestionRequest) {
			// KnowledgePointQuestionRequest is tested before KnowledgePointRequest; they go to
			// GET_WRONG_QUESTION and GET_HISTORY_QUESTION. KnowledgePointApiParameter and
			// KnowledgePointParameter, later, go to the two ANALYSIS_QUESTIONS endpoints.
			new SignedApiRequest<KnowledgePointQuestionRequest, MessageResponse>(ApiRequestType.API_REQ_POST_GET_WRONG_QUESTION, apiCallback).send((KnowledgePointQuestionRequest) request);
		} else if(request instanceof KnowledgePointRequest) {
			new SignedApiRequest<KnowledgePointRequest, MessageResponse>(ApiRequestType.API_REQ_POST_GET_HISTORY_QUESTION, apiCallback).send((KnowledgePointRequest) request);
		} else if(request instanceof RemoveWrongQuestionRequest) {
			// RemoveWrongQuestionRequest reaches REMOVE_WRONG_QUESTION and is the only class in
			// this file sent there.
			new SignedApiRequest<RemoveWrongQuestionRequest, MessageResponse>(ApiRequestType.API_REQ_POST_REMOVE_WRONG_QUESTION, apiCallback).send((RemoveWrongQuestionRequest) request);
		} else if(request instanceof BookRequest) {
			// BookRequest goes to SELFSTUDY_SUBJECT_PRACTIC and BookChapterRequest, next, to
			// SELFSTUDY_SUBJECT_ERROR. The SubjectBookRequest handled in parseResponse goes to
			// SELFSTUDY_SUBJECT instead.
			new SignedApiRequest<BookRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBJECT_PRACTIC, apiCallback).send((BookRequest) request);
		} else if(request instanceof BookChapterRequest) {
			new SignedApiRequest<BookChapterRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBJECT_ERROR, apiCallback).send((BookChapterRequest) request);
		} else if(request instanceof QuestionCancelParameter) {
			// QuestionCancelParameter reaches PK_SET_DEFENCE_QUESTION, while
			// DefenceQuestionsRequest, further down, reaches PK_GET_DEFENCE.
			new SignedApiRequest<QuestionCancelParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PK_SET_DEFENCE_QUESTION, apiCallback).send((QuestionCancelParameter) request);
		} else if(request instanceof TeamIdParameter) {
			// TeamIdParameter and TeamIdParams, further down, both reach LEARN_TEAM_INFO with
			// MessageResponse. Either class gives the same request, and only as long as both
			// branches keep the same endpoint and response class.
			new SignedApiRequest<TeamIdParameter, MessageResponse>(ApiRequestType.API_REQ_POST_LEARN_TEAM_INFO, apiCallback).send((TeamIdParameter) request);
		} else if(request instanceof TeamDissolveParameter) {
			// TeamDissolveParameter goes to LEARN_TEAM_DISSOLVE and TeamQuitParameter, later, to
			// LEARN_TEAM_QUIT, so the class chosen picks between the two team endpoints.
			new SignedApiRequest<TeamDissolveParameter, MessageResponse>(ApiRequestType.API_REQ_POST_LEARN_TEAM_DISSOLVE, apiCallback).send((TeamDissolveParameter) request);
		} else if(request instanceof AnswerSubmitParameter) {
			// AnswerSubmitParameter goes to PK_SUBMIT_QUESTIONS, unlike the other AnswerSubmit
			// classes in this method.
			new SignedApiRequest<AnswerSubmitParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PK_SUBMIT_QUESTIONS, apiCallback).send((AnswerSubmitParameter) request);
		} else if(request instanceof PagedKeywordRequest) {
			// PagedKeywordRequest also appears in parseResponse with the same endpoint and
			// RankListResponse. Both paths stay in step.
			new SignedApiRequest<PagedKeywordRequest, RankListResponse>(ApiRequestType.API_REQ_POST_SEARCH_STUDY_GROUP, apiCallback).send((PagedKeywordRequest) request);
		} else if(request instanceof UserIdParameter) {
			// UserIdParameter goes to LEARN_TEAM_MEMBER_DELLETE, while UserParams, later, goes to
			// OTHER_USER, so these two user classes are not interchangeable.
			new SignedApiRequest<UserIdParameter, MessageResponse>(ApiRequestType.API_REQ_POST_LEARN_TEAM_MEMBER_DELLETE, apiCallback).send((UserIdParameter) request);
		} else if(request instanceof CancelParameter) {
			// CancelParameter goes to PK_MATCH, while CancelParams, later, goes to BLACK_USER. The
			// suffix Parameter versus Params alone picks the endpoint.
			new SignedApiRequest<CancelParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PK_MATCH, apiCallback).send((CancelParameter) request);
		} else if(request instanceof BattleFightRequest) {
			// BattleFightRequest reaches PK_ATTACK_QUESTIONS and FightIdRequest, next,
			// PK_ATTACK_TIME_OUT.
			new SignedApiRequest<BattleFightRequest, MessageResponse>(ApiRequestType.API_REQ_POST_PK_ATTACK_QUESTIONS, apiCallback).send((BattleFightRequest) request);
		} else if(request instanceof FightIdRequest) {
			new SignedApiRequest<FightIdRequest, MessageResponse>(ApiRequestType.API_REQ_POST_PK_ATTACK_TIME_OUT, apiCallback).send((FightIdRequest) request);
		} else if(request instanceof IntegralParameter) {
			// IntegralParameter is the only class in this file sent to LEARN_TEAM_CONSOLIDATE.
			new SignedApiRequest<IntegralParameter, MessageResponse>(ApiRequestType.API_REQ_POST_LEARN_TEAM_CONSOLIDATE, apiCallback).send((IntegralParameter) request);
		} else if(request instanceof DefenceQuestionsRequest) {
			new SignedApiRequest<DefenceQuestionsRequest, MessageResponse>(ApiRequestType.API_REQ_POST_PK_GET_DEFENCE, apiCallback).send((DefenceQuestionsRequest) request);
		} else if(request instanceof ContentParameter) {
			// ContentParameter goes to PK_SEND_MESSAGE. ContentApiParameter, ContentTargetRequest,
			// ContentListParameter and the ContentRequest of parseResponse each go to another
			// endpoint.
			new SignedApiRequest<ContentParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PK_SEND_MESSAGE, apiCallback).send((ContentParameter) request);
		} else if (request instanceof LoginParameter) {
			// LoginParameter goes to LEARN_MEMBER_ACCEPT, not to LOGIN. In this file LOGIN is
			// reached only through RegisterCodeParameter.
			new SignedApiRequest<LoginParameter, MessageResponse>(ApiRequestType.API_REQ_POST_LEARN_MEMBER_ACCEPT, apiCallback).send((LoginParameter)request);
		} else if (request instanceof TeamRequest) {
			// TeamRequest goes to STUDY_GROUP_ADD; group search is handled separately through
			// PagedKeywordRequest.
			new SignedApiRequest<TeamRequest, MessageResponse>(ApiRequestType.API_REQ_POST_STUDY_GROUP_ADD, apiCallback).send((TeamRequest)request);
		} else if(request instanceof TeamQuitParameter) {
			new SignedApiRequest<TeamQuitParameter, MessageResponse>(ApiRequestType.API_REQ_POST_LEARN_TEAM_QUIT, apiCallback).send((TeamQuitParameter)request);
		} else if(request instanceof FeedbackRequest) {
			// FeedbackRequest reaches SELFSTUDY_SUBMIT_QUSTION_ERROR, and ContentApiParameter,
			// next, reaches PRIVATE_USER_OPINION. These are two separate endpoints for submitted
			// text.
			new SignedApiRequest<FeedbackRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBMIT_QUSTION_ERROR, apiCallback).send((FeedbackRequest)request);
		} else if (request instanceof ContentApiParameter) {
			new SignedApiRequest<ContentApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_USER_OPINION, apiCallback).send((ContentApiParameter)request);
		} else if(request instanceof TeamIdParams) {
			new SignedApiRequest<TeamIdParams, MessageResponse>(ApiRequestType.API_REQ_POST_LEARN_TEAM_INFO, apiCallback).send((TeamIdParams)request);
		} else if(request instanceof TeamChallengeParameter) {
			// TeamChallengeParameter goes to TEAM_CHALLENGE. The listing endpoint TEAM_CHALLENGES
			// is reached only synchronously, through ApiRequest in parseResponse.
			new SignedApiRequest<TeamChallengeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_TEAM_CHALLENGE, apiCallback).send((TeamChallengeParameter)request);
		} else if(request instanceof SearchRequest) {
			// SearchRequest is declared with MessageResponse here but with TeamListResponse
			// in parseResponse, for the same SEARCH_CHALLENGE endpoint. The callback and the
			// synchronous result therefore use different response classes for the same server
			// call.
			new SignedApiRequest<SearchRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SEARCH_CHALLENGE, apiCallback).send((SearchRequest)request);
		} else if(request instanceof ChallengeIdParams) {
			// ChallengeIdParams goes to TEAM_CHALLENGES_ACCEPT and ChallengeIdRequestParams, next,
			// to TEAM_CHALLENGES_REFUSE. Only the class decides which of the two is sent.
			new SignedApiRequest<ChallengeIdParams, MessageResponse>(ApiRequestType.API_REQ_POST_TEAM_CHALLENGES_ACCEPT, apiCallback).send((ChallengeIdParams)request);
		} else if(request instanceof ChallengeIdRequestParams) {
			new SignedApiRequest<ChallengeIdRequestParams, MessageResponse>(ApiRequestType.API_REQ_POST_TEAM_CHALLENGES_REFUSE, apiCallback).send((ChallengeIdRequestParams)request);
		} else if(request instanceof SubjectTopicSeasonParameter) {
			// SubjectTopicSeasonParameter goes to SOLO_FIRST and
			// SubjectTopicSeasonRequestParameter, next, to SOLO_SECOND. SubjectTopicParameter,
			// tested later, goes to SOLO_CANCLE.
			new SignedApiRequest<SubjectTopicSeasonParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SOLO_FIRST, apiCallback).send((SubjectTopicSeasonParameter) request);
		} else if (request instanceof SubjectTopicSeasonRequestParameter) {
			new SignedApiRequest<SubjectTopicSeasonRequestParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SOLO_SECOND, apiCallback).send((SubjectTopicSeasonRequestParameter) request);
		} else if (request instanceof BattleIdPayload) {
			// BattleIdPayload goes to 1VS1_PK_RESULT and BattleIdRequest, next, to
			// 1VS1_PK_QUESTION. The BattleIdParameter of parseResponse goes to PK_BATTLE_INFO.
			new SignedApiRequest<BattleIdPayload, MessageResponse>(ApiRequestType.API_REQ_POST_1VS1_PK_RESULT, apiCallback).send((BattleIdPayload)request);
		} else if(request instanceof BattleIdRequest) {
			new SignedApiRequest<BattleIdRequest, MessageResponse>(ApiRequestType.API_REQ_POST_1VS1_PK_QUESTION, apiCallback).send((BattleIdRequest)request);
		} else if(request instanceof BattleAnswerRequest) {
			new SignedApiRequest<BattleAnswerRequest, MessageResponse>(ApiRequestType.API_REQ_POST_1VS1_PK_SUBMIT_QUESTION, apiCallback).send((BattleAnswerRequest)request);
		} else if(request instanceof RegionGradeParameter) {
			// RegionGradeParameter reaches SCHOOL_NAME, and UserProfileRequest, next, reaches
			// SUBMIT_CERTINFO; both read MessageResponse.
			new SignedApiRequest<RegionGradeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SCHOOL_NAME, apiCallback).send((RegionGradeParameter)request);
		} else if(request instanceof UserProfileRequest) {
			new SignedApiRequest<UserProfileRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SUBMIT_CERTINFO, apiCallback).send((UserProfileRequest)request);
		} else if(request instanceof GradeSubjectParameter) {
			// GradeSubjectParameter goes to SOLO_STUDENT_RANK, while GradeSubjectParams, later,
			// goes to SETING_CLASS_SAVE.
			new SignedApiRequest<GradeSubjectParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SOLO_STUDENT_RANK, apiCallback).send((GradeSubjectParameter)request);
		} else if(request instanceof ProvinceRankRequest) {
			// ProvinceRankRequest goes to SOLO_SCHOOL_RANK and SchoolRankRequest, next, to
			// SOLO_SCHOOL_PERSONAL_RANK.
			new SignedApiRequest<ProvinceRankRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SOLO_SCHOOL_RANK, apiCallback).send((ProvinceRankRequest)request);
		} else if(request instanceof SchoolRankRequest) {
			new SignedApiRequest<SchoolRankRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SOLO_SCHOOL_PERSONAL_RANK, apiCallback).send((SchoolRankRequest)request);
		} else if(request instanceof SubjectTopicParameter) {
			new SignedApiRequest<SubjectTopicParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SOLO_CANCLE, apiCallback).send((SubjectTopicParameter)request);
		} else if(request instanceof WelcomeDataParameter) {
			// WelcomeDataParameter and ShareSuccessParameter, next, each have one endpoint and no
			// parseResponse branch.
			new SignedApiRequest<WelcomeDataParameter, MessageResponse>(ApiRequestType.API_REQ_POST_WELCOME_DATA, apiCallback).send((WelcomeDataParameter)request);
		} else if(request instanceof ShareSuccessParameter) {
			new SignedApiRequest<ShareSuccessParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SHARE_SUCCESS, apiCallback).send((ShareSuccessParameter)request);
		} else if(request instanceof OtypeDataApiParameter) {
			// OtypeDataApiParameter goes to THREE_LOGIN with the default send, unlike the LOGIN
			// branch above, which passes false.
			new SignedApiRequest<OtypeDataApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_THREE_LOGIN, apiCallback).send((OtypeDataApiParameter)request);
		} else if(request instanceof RivalSeasonParameter) {
			// RivalSeasonParameter goes to 1VS1_CHALLENGE_DATA and RivalSubjectParameter, next, to
			// 1VS1_CHALLENGE_MATCH.
			new SignedApiRequest<RivalSeasonParameter, MessageResponse>(ApiRequestType.API_REQ_POST_1VS1_CHALLENGE_DATA, apiCallback).send((RivalSeasonParameter)request);
		} else if(request instanceof RivalSubjectParameter) {
			new SignedApiRequest<RivalSubjectParameter, MessageResponse>(ApiRequestType.API_REQ_POST_1VS1_CHALLENGE_MATCH, apiCallback).send((RivalSubjectParameter)request);
		} else if(request instanceof GradeSubjectParams) {
			new SignedApiRequest<GradeSubjectParams, MessageResponse>(ApiRequestType.API_REQ_POST_SETING_CLASS_SAVE, apiCallback).send((GradeSubjectParams)request);
		} else if(request instanceof DefaultRequestParamsFactory) {
			// DefaultRequestParamsFactory is matched here as a parameter and sent to ANSWER_INDEX
			// like any other class.
			new SignedApiRequest<DefaultRequestParamsFactory, MessageResponse>(ApiRequestType.API_REQ_POST_ANSWER_INDEX, apiCallback).send((DefaultRequestParamsFactory)request);
		} else if(request instanceof SignInApiParameter) {
			// SignInApiParameter goes to SIGN_IN. The related SIGN_IN_DETAIL and SIGN_IN_WEEK
			// endpoints take NoParamsRequest and NoArgApiParameter instead.
			new SignedApiRequest<SignInApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SIGN_IN, apiCallback).send((SignInApiParameter)request);
		} else if (request instanceof IdTypeParameter) {
			new SignedApiRequest<IdTypeParameter, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_REPORT, apiCallback).send((IdTypeParameter)request);
		} else if (request instanceof MobileBindParameter) {
			// MobileBindParameter goes to MOBILE_BOUND_CODE and MobileUpdateParameter, next, to
			// MOBILE_UPDATE.
			new SignedApiRequest<MobileBindParameter, MessageResponse>(ApiRequestType.API_REQ_POST_MOBILE_BOUND_CODE, apiCallback).send((MobileBindParameter)request);
		} else if (request instanceof MobileUpdateParameter) {
			new SignedApiRequest<MobileUpdateParameter, MessageResponse>(ApiRequestType.API_REQ_POST_MOBILE_UPDATE, apiCallback).send((MobileUpdateParameter)request);
		} else if (request instanceof NoParamsRequest) {
			new SignedApiRequest<NoParamsRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SIGN_IN_DETAIL, apiCallback).send((NoParamsRequest)request);
		} else if (request instanceof EmptyApiParameter) {
			new SignedApiRequest<EmptyApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_TASK_BOX, apiCallback).send((EmptyApiParameter)request);
		}  else if (request instanceof UserParams) {
			new SignedApiRequest<UserParams, MessageResponse>(ApiRequestType.API_REQ_POST_OTHER_USER, apiCallback).send((UserParams)request);
		} else if (request instanceof FollowRequest) {
			// FollowRequest goes to COLLECT. The matching list endpoint, COLLECT_AND_FANS, is
			// reached only synchronously through UserTypeRequest.
			new SignedApiRequest<FollowRequest, MessageResponse>(ApiRequestType.API_REQ_POST_COLLECT, apiCallback).send((FollowRequest)request);
		} else if (request instanceof CancelParams) {
			new SignedApiRequest<CancelParams, MessageResponse>(ApiRequestType.API_REQ_POST_BLACK_USER, apiCallback).send((CancelParams)request);
		} else if (request instanceof OtherUserRequest) {
			// OtherUserRequest goes to COMMUNITY_MESSAGE_CHAT_DELETE, not to OTHER_USER, which
			// takes UserParams.
			new SignedApiRequest<OtherUserRequest, MessageResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_CHAT_DELETE, apiCallback).send((OtherUserRequest)request);
		} else if (request instanceof ContactsApiParameter) {
			// ContactsApiParameter goes to PRIVATE_USER_FRIEND_PHONE and UidTokenApiParameter,
			// later, to PRIVATE_USER_FRIEND_WEIBO. The FRIEND_ALL list is reached only through
			// KeywordApiParameter in parseResponse.
			new SignedApiRequest<ContactsApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_USER_FRIEND_PHONE, apiCallback).send((ContactsApiParameter)request);
		} else if (request instanceof NoParamsApiParameter) {
			new SignedApiRequest<NoParamsApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_FEEDBACK_EVALUATE, apiCallback).send((NoParamsApiParameter)request);
		} else if (request instanceof QuestionContentRequest) {
			// QuestionContentRequest goes to SELFSTUDY_COMMENT_ADD and CommentIdRequest, next, to
			// COMMENT_DEL. Both are callback-only, while the comment list is fetched only through
			// QuestionTopicRequest in parseResponse.
			new SignedApiRequest<QuestionContentRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_COMMENT_ADD, apiCallback).send((QuestionContentRequest)request);
		} else if (request instanceof CommentIdRequest) {
			new SignedApiRequest<CommentIdRequest, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_COMMENT_DEL, apiCallback).send((CommentIdRequest)request);
		} else if (request instanceof TopicQuestionRequest) {
			// The second type argument varies over the next few branches. TopicQuestionRequest
			// declares QuestionResult, SubjectGradeRequest TopicListResult, SubjectIdRequest
			// CourseTreeResponse, KnowledgeParams QuestionPage and KnowledgeAnswerParams
			// AnalysisResult, so the response class tied to a call depends on the parameter
			// passed.
			new SignedApiRequest<TopicQuestionRequest, QuestionResult>(ApiRequestType.API_REQ_POST_SELFSTUDY_TOPIC_QUESTION, apiCallback).send((TopicQuestionRequest)request);
		} else if (request instanceof UidTokenApiParameter) {
			new SignedApiRequest<UidTokenApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_PRIVATE_USER_FRIEND_WEIBO, apiCallback).send((UidTokenApiParameter)request);
		} else if (request instanceof SubjectGradeRequest) {
			new SignedApiRequest<SubjectGradeRequest, TopicListResult>(ApiRequestType.API_REQ_POST_SELFSTUDY_TOPICS, apiCallback).send((SubjectGradeRequest)request);
		} else if (request instanceof OfflineStatisticParameter) {
			// OfflineStatisticParameter is the only class sent to STATISTIC.
			new SignedApiRequest<OfflineStatisticParameter, MessageResponse>(ApiRequestType.API_REQ_POST_STATISTIC, apiCallback).send((OfflineStatisticParameter)request);
		} else if (request instanceof SubjectIdRequest) {
			new SignedApiRequest<SubjectIdRequest, CourseTreeResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_COURSES, apiCallback).send((SubjectIdRequest)request);
		} else if (request instanceof KnowledgeParams) {
			new SignedApiRequest<KnowledgeParams, QuestionPage>(ApiRequestType.API_REQ_POST_SELFSTUDY_NEW_QUESTIONS, apiCallback).send((KnowledgeParams)request);
		} else if (request instanceof KnowledgeAnswerParams) {
			new SignedApiRequest<KnowledgeAnswerParams, AnalysisResult>(ApiRequestType.API_REQ_POST_SELFSTUDY_NEW_SUBMIT_ANSWERS, apiCallback).send((KnowledgeAnswerParams)request);
		} else if (request instanceof KnowledgePointApiParameter) {
			// KnowledgePointApiParameter goes to ANALYSIS_QUESTIONS_LIST and
			// KnowledgePointParameter, next, to ANALYSIS_QUESTIONS_DETAIL; the Api infix picks
			// list or detail.
			new SignedApiRequest<KnowledgePointApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_LIST, apiCallback).send((KnowledgePointApiParameter)request);
		} else if (request instanceof KnowledgePointParameter) {
			new SignedApiRequest<KnowledgePointParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_DETAIL, apiCallback).send((KnowledgePointParameter)request);
		} else if (request instanceof SchoolBarIndexParameter) {
			// SchoolBarIndexParameter uses MessageResponse here, while parseResponse sends the same
			// class to the same SCHOOL_BAR_INDEX endpoint with FollowListData. The response class
			// depends on which method the caller uses.
			new SignedApiRequest<SchoolBarIndexParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_INDEX, apiCallback).send((SchoolBarIndexParameter)request);
		} else if (request instanceof PagedApiRequest) {
			// PagedApiRequest is also sent by parseResponse to the same SCHOOL_BAR_COLLECT_LIST
			// endpoint, read there as MyFollowsData too.
			new SignedApiRequest<PagedApiRequest, MyFollowsData>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_COLLECT_LIST, apiCallback).send((PagedApiRequest)request);
		} else if (request instanceof GroupIdParameter) {
			// GroupIdParameter goes to TOPIC_SIGN, TopicFavoriteParameter to TOPIC_TOP and
			// TopicFollowParameter to TOPIC_BEST. The class names do not track the constants, so
			// go by the constant when changing one.
			new SignedApiRequest<GroupIdParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_TOPIC_SIGN, apiCallback).send((GroupIdParameter)request);
		} else if (request instanceof TopicFavoriteParameter) {
			new SignedApiRequest<TopicFavoriteParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_TOPIC_TOP, apiCallback).send((TopicFavoriteParameter)request);
		} else if (request instanceof TopicFollowParameter) {
			new SignedApiRequest<TopicFollowParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_TOPIC_BEST, apiCallback).send((TopicFollowParameter)request);
		} else if (request instanceof GroupInfoParameter) {
			// GroupInfoParameter reaches SCHOOL_BAR_GROUP_INFO, and NickNameApiParameter, next,
			// reaches UPDATE_NICK_NAME.
			new SignedApiRequest<GroupInfoParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_GROUP_INFO, apiCallback).send((GroupInfoParameter)request);
		} else if (request instanceof NickNameApiParameter) {
			new SignedApiRequest<NickNameApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_UPDATE_NICK_NAME, apiCallback).send((NickNameApiParameter)request);
		} else if (request instanceof IdRequest) {
			// IdRequest goes to ANSWER_DELETE and ClearAnswerHistoryRequest, next, to
			// ANSWER_DELETE_ALL. The answer history list is read through LegacyApiRequest in
			// parseResponse.
			new SignedApiRequest<IdRequest, MessageResponse>(ApiRequestType.API_REQ_POST_ANSWER_DELETE, apiCallback).send((IdRequest)request);
		} else if (request instanceof ClearAnswerHistoryRequest) {
			new SignedApiRequest<ClearAnswerHistoryRequest, MessageResponse>(ApiRequestType.API_REQ_POST_ANSWER_DELETE_ALL, apiCallback).send((ClearAnswerHistoryRequest)request);
		}  else if (request instanceof NoArgApiParameter) {
			new SignedApiRequest<NoArgApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SIGN_IN_WEEK, apiCallback).send((NoArgApiParameter)request);
		} else if (request instanceof ClazzRequest) {
			// ClazzRequest goes to CLASS_INFO, ApplyClassRequest to ADD_CLASS and ClazzIdRequest
			// to EXIT_CLASS. The ClassIdRequest of parseResponse, spelled with "ss", is a
			// different class for CLASS_REMEBER_LIST.
			new SignedApiRequest<ClazzRequest, MessageResponse>(ApiRequestType.API_REQ_POST_CLASS_INFO, apiCallback).send((ClazzRequest)request);
		} else if (request instanceof ApplyClassRequest) {
			new SignedApiRequest<ApplyClassRequest, MessageResponse>(ApiRequestType.API_REQ_POST_ADD_CLASS, apiCallback).send((ApplyClassRequest)request);
		} else if (request instanceof ClazzIdRequest) {
			new SignedApiRequest<ClazzIdRequest, MessageResponse>(ApiRequestType.API_REQ_POST_EXIT_CLASS, apiCallback).send((ClazzIdRequest)request);
		} else if (request instanceof ContentTargetRequest) {
			// ContentTargetRequest goes to CLASS_SPACE_DELETE, while the class-space list and
			// details are read only through parseResponse.
			new SignedApiRequest<ContentTargetRequest, MessageResponse>(ApiRequestType.API_REQ_POST_CLASS_SPACE_DELETE, apiCallback).send((ContentTargetRequest)request);
		} else if (request instanceof PostContentRequest) {
			// PostContentRequest declares ProblemDetailResponse, the same class parseResponse uses
			// for the community detail endpoints and for CLASS_SPACE_DETAIL and DETAIL_REPLY.
			new SignedApiRequest<PostContentRequest, ProblemDetailResponse>(ApiRequestType.API_REQ_POST_CLASS_SPACE_SEND_REPLY, apiCallback).send((PostContentRequest)request);
		} else if(request instanceof HomeworkIdRequest) {
			// HomeworkIdRequest, HomeworkQuestionRequest and the unqualified AnswerSubmitRequest
			// below are the classes imported from the homework package. They go to
			// LISTEN_PRACTICE_LIST, LISTEN_LIST and LISTEN_SUBMIT.
			new SignedApiRequest<HomeworkIdRequest, MessageResponse>(ApiRequestType.API_REQ_POST_LISTEN_PRACTICE_LIST, apiCallback).send((HomeworkIdRequest)request);
		} else if(request instanceof HomeworkQuestionRequest) {
			new SignedApiRequest<HomeworkQuestionRequest, MessageResponse>(ApiRequestType.API_REQ_POST_LISTEN_LIST, apiCallback).send((HomeworkQuestionRequest)request);
		} else if(request instanceof AnswerSubmitApiParameter) {
			// AnswerSubmitApiParameter goes to WORD_TEST_SUBMIT. The test itself is fetched
			// through HomeworkIdsApiParameter in parseResponse.
			new SignedApiRequest<AnswerSubmitApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_WORD_TEST_SUBMIT, apiCallback).send((AnswerSubmitApiParameter)request);
		} else if(request instanceof AnswerSubmitRequest) {
			// This unqualified AnswerSubmitRequest resolves to the homework class. A single-type
			// import shadows a same-named type of this package, which is why the api-package class
			// further down must be written out in full.
			new SignedApiRequest<AnswerSubmitRequest, MessageResponse>(ApiRequestType.API_REQ_POST_LISTEN_SUBMIT, apiCallback).send((AnswerSubmitRequest)request);
		} else if(request instanceof HomeworkRankRequest) {
			// HomeworkRankRequest declares ClassRankResponse rather than MessageResponse for
			// CLASS_HOMEWORK_RANK.
			new SignedApiRequest<HomeworkRankRequest, ClassRankResponse>(ApiRequestType.API_REQ_POST_CLASS_HOMEWORK_RANK, apiCallback).send((HomeworkRankRequest)request);
		} else if(request instanceof HomeworkParams) {
			// HomeworkParams and the api-package AnswerSubmitRequest, next, both declare
			// HomeworkInfo, for EXAM_QUESTION_GET and EXAM_QUESTION_SUBMIT respectively.
			new SignedApiRequest<HomeworkParams, HomeworkInfo>(ApiRequestType.API_REQ_POST_EXAM_QUESTION_GET, apiCallback).send((HomeworkParams)request);
		} else if(request instanceof com.sybelio.studycraft.api.AnswerSubmitRequest) {
			// The two AnswerSubmitRequest classes are separate types. An instance of one reaches
			// the other's branch only through inheritance, and the homework one is tested first.
			new SignedApiRequest<com.sybelio.studycraft.api.AnswerSubmitRequest, HomeworkInfo>(ApiRequestType.API_REQ_POST_EXAM_QUESTION_SUBMIT, apiCallback).send((com.sybelio.studycraft.api.AnswerSubmitRequest)request);
		} else if(request instanceof KeyValueParams) {
			// KeyValueParams declares HomeworkIdResponse for OTO_GET_HOMEWORH_ID.
			new SignedApiRequest<KeyValueParams, HomeworkIdResponse>(ApiRequestType.API_REQ_POST_OTO_GET_HOMEWORH_ID, apiCallback).send((KeyValueParams)request);
		}  else if (request instanceof QuestionIndexRequest) {
			// QuestionIndexRequest goes to HW_PHOTO_DWONLOAD and HomeworkQuestionParameter, next,
			// to HW_PHOTO_DEL. HomeworkQuestionParameter is not the imported
			// HomeworkQuestionRequest, which goes to LISTEN_LIST.
			new SignedApiRequest<QuestionIndexRequest, MessageResponse>(ApiRequestType.API_REQ_POST_HW_PHOTO_DWONLOAD, apiCallback).send((QuestionIndexRequest)request);
		}  else if (request instanceof HomeworkQuestionParameter) {
			new SignedApiRequest<HomeworkQuestionParameter, MessageResponse>(ApiRequestType.API_REQ_POST_HW_PHOTO_DEL, apiCallback).send((HomeworkQuestionParameter) request);
		} else if (request instanceof CollectQuestionRequest) {
			// CollectQuestionRequest reaches COLLECT_QUESTION, separate from COLLECT, which takes
			// FollowRequest.
			new SignedApiRequest<CollectQuestionRequest, MessageResponse>(ApiRequestType.API_REQ_POST_COLLECT_QUESTION, apiCallback).send((CollectQuestionRequest) request);
		}  else if (request instanceof AnswerParams) {
			// AnswerParams goes to HW_RESET_ERROR_HOMEWORK and QuestionIdParameter, next, to
			// HW_DEL_ERROR_HOMEWORK.
			new SignedApiRequest<AnswerParams, MessageResponse>(ApiRequestType.API_REQ_POST_HW_RESET_ERROR_HOMEWORK, apiCallback).send((AnswerParams) request);
		}  else if (request instanceof QuestionIdParameter) {
			new SignedApiRequest<QuestionIdParameter, MessageResponse>(ApiRequestType.API_REQ_POST_HW_DEL_ERROR_HOMEWORK, apiCallback).send((QuestionIdParameter) request);
		} else if (request instanceof SourceQuestionRequest) {
			// SourceQuestionRequest reaches HW_GET_SIMILARQUESTION; the HW recommend list is read
			// through QuestionParams in parseResponse.
			new SignedApiRequest<SourceQuestionRequest, MessageResponse>(ApiRequestType.API_REQ_POST_HW_GET_SIMILARQUESTION, apiCallback).send((SourceQuestionRequest) request);
		} else if(request instanceof ErrorBookListParameter) {
			new SignedApiRequest<ErrorBookListParameter, MessageResponse>(ApiRequestType.API_REQ_POST_HW_ERROR_BOOK_LIST, apiCallback).send((ErrorBookListParameter) request);
		} else if(request instanceof QuestionSubmitRequest) {
			// QuestionSubmitRequest goes to GET_NOTE, despite the Submit in its name.
			new SignedApiRequest<QuestionSubmitRequest, MessageResponse>(ApiRequestType.API_REQ_POST_GET_NOTE, apiCallback).send((QuestionSubmitRequest) request);
		} else if(request instanceof StudyCollageApiParameter) {
			// This is the last test. A parameter that gets past it matches nothing, so the method
			// ends with no request sent and no callback.
			new SignedApiRequest<StudyCollageApiParameter, MessageResponse>(ApiRequestType.API_REQ_POST_SET_WRONG_BOOK, apiCallback).send((StudyCollageApiParameter) request);
		}
	}

	// Runs the request synchronously and returns its response; null for parameter types without an endpoint here.
	public static BaseResponse parseResponse(ParamsProvider params) {
		// A null params fails every instanceof test and the method returns null. The same happens
		// for any class listed only in sendRequest.
		if (params instanceof EmptyRequest) {
			// Each branch builds a SignedApiRequest without a callback and returns whatever
			// executeSync yields. This method therefore returns only after that call completes,
			// and the caller must allow for it blocking.
			return new SignedApiRequest<EmptyRequest, CommunityHomeResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_HOME).executeSync((EmptyRequest)params);
		} else if (params instanceof BookFilterRequest) {
			// BookFilterRequest reads QUESTION_LIST as QuestionListData, and AnswerListRequest,
			// next, reads ANSWER_LIST as AnswerListWithQuestion.
			return new SignedApiRequest<BookFilterRequest, QuestionListData>(ApiRequestType.API_REQ_POST_QUESTION_LIST).executeSync((BookFilterRequest)params);
		} else if (params instanceof AnswerListRequest) {
			return new SignedApiRequest<AnswerListRequest, AnswerListWithQuestion>(ApiRequestType.API_REQ_POST_ANSWER_LIST).executeSync((AnswerListRequest)params);
		} else if (params instanceof PostRequest) {
			// PostRequest, TopicRequest, TopicTimelineRequest and PostTimelineRequest all declare
			// ProblemDetailResponse, from four different endpoints.
			return new SignedApiRequest<PostRequest, ProblemDetailResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_POST_REPLY_LIST).executeSync((PostRequest)params);
		} else if (params instanceof QuestionListRequest) {
			return new SignedApiRequest<QuestionListRequest, QuestionListResponse>(ApiRequestType.API_REQ_POST_ANSWER_DETAIL).executeSync((QuestionListRequest)params);
		} else if (params instanceof TopicRequest) {
			return new SignedApiRequest<TopicRequest, ProblemDetailResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_DETAIL_TOPICS).executeSync((TopicRequest)params);
		} else if (params instanceof GroupPostsRequest) {
			// GroupPostsRequest reads COMMUNITY_LIST_TOPICS as CommunityListResponse, the same
			// class ClassTimelineWithModeRequest uses for CLASS_SPACE_LIST.
			return new SignedApiRequest<GroupPostsRequest, CommunityListResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_LIST_TOPICS).executeSync((GroupPostsRequest)params);
		} else if (params instanceof AnswerReplyRequest) {
			// AnswerReplyRequest declares BaseResponse itself, as EmptyRequestParameter does for
			// PK_INTRO, so these results are not narrowed to any subclass.
			return new SignedApiRequest<AnswerReplyRequest, BaseResponse>(ApiRequestType.API_REQ_POST_ANSWER_REPLY).executeSync((AnswerReplyRequest)params);
		} else if (params instanceof ContentListParameter) {
			return new SignedApiRequest<ContentListParameter, NoticeListResponseData>(ApiRequestType.API_REQ_POST_COMMUNITY_MESSAGE_TOPICS).executeSync((ContentListParameter)params);
		} else if (params instanceof AnswerQuestionApiParameter) {
			// This is the second class sent to ANSWER_DETAIL, here with AnswerListResponse. It
			// differs from the QuestionListResponse declared for QuestionListRequest above.
			return new SignedApiRequest<AnswerQuestionApiParameter, AnswerListResponse>(ApiRequestType.API_REQ_POST_ANSWER_DETAIL).executeSync((AnswerQuestionApiParameter)params);
		} else if(params instanceof SelfStudyIndexRequest){
			// This uses the same class, endpoint and response type as the SelfStudyIndexRequest branch in
			// sendRequest.
			return new SignedApiRequest<SelfStudyIndexRequest, SelfstudyIndexResponse>(ApiRequestType.API_REQ_POST_LEARN_INDEX).executeSync((SelfStudyIndexRequest)params);
		} else if (params instanceof EmptyRequestParams) {
			// EmptyRequestParams reads SELFSTUDY_RANK and QuestionIdRequest reads
			// PK_GET_DEFEND_QUESTION, both as KnowledgePointResponse, so one response class serves
			// two endpoints.
			return new SignedApiRequest<EmptyRequestParams, KnowledgePointResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_RANK).executeSync((EmptyRequestParams)params);
		} else if(params instanceof SubjectBookRequest){
			// SubjectBookRequest reads SELFSTUDY_SUBJECT as StudyReport.
			return new SignedApiRequest<SubjectBookRequest, StudyReport>(ApiRequestType.API_REQ_POST_SELFSTUDY_SUBJECT).executeSync((SubjectBookRequest)params);
		} else if (params instanceof BlankRequest) {
			// BlankRequest reads PK_INDEX as TeamInfoResponse. BlankParameter, later, is a
			// different class for MINE_CLASS_LIST.
			return new SignedApiRequest<BlankRequest, TeamInfoResponse>(ApiRequestType.API_REQ_POST_PK_INDEX).executeSync((BlankRequest)params);
		} else if (params instanceof MessageListParameter) {
			// MessageListParameter reads PK_TALK_MESSAGE; sending a PK message goes through
			// ContentParameter in sendRequest.
			return new SignedApiRequest<MessageListParameter, MessageListResponse>(ApiRequestType.API_REQ_POST_PK_TALK_MESSAGE).executeSync((MessageListParameter)params);
		} else if (params instanceof PagedKeywordRequest) {
			// PagedKeywordRequest is also dispatched asynchronously in sendRequest with the same
			// endpoint and RankListResponse.
			return new SignedApiRequest<PagedKeywordRequest, RankListResponse>(ApiRequestType.API_REQ_POST_SEARCH_STUDY_GROUP).executeSync((PagedKeywordRequest)params);
		} else if (params instanceof QuestionIdRequest) {
			return new SignedApiRequest<QuestionIdRequest, KnowledgePointResponse>(ApiRequestType.API_REQ_POST_PK_GET_DEFEND_QUESTION).executeSync((QuestionIdRequest)params);
		} else if (params instanceof TeamApplicantsParameter) {
			// TeamApplicantsParameter reads LEARN_APPLICANTS as ApplicantListResponse. Accepting a
			// member goes through LoginParameter in sendRequest.
			return new SignedApiRequest<TeamApplicantsParameter, ApplicantListResponse>(ApiRequestType.API_REQ_POST_LEARN_APPLICANTS).executeSync((TeamApplicantsParameter)params);
		} else if (params instanceof BattleIdParameter) {
			// BattleIdParameter reads PK_BATTLE_INFO as StudyGroupBattleResponse and differs from
			// the BattleIdPayload and BattleIdRequest classes of sendRequest.
			return new SignedApiRequest<BattleIdParameter, StudyGroupBattleResponse>(ApiRequestType.API_REQ_POST_PK_BATTLE_INFO).executeSync((BattleIdParameter)params);
		} else if (params instanceof MineIndexParameter) {
			// MineIndexParameter and EmptyParameter are the two branches in this method that
			// declare MessageResponse, the class most sendRequest branches use.
			return new SignedApiRequest<MineIndexParameter, MessageResponse>(ApiRequestType.API_REQ_POST_MY).executeSync((MineIndexParameter)params);
			// 我的提问
		} else if(params instanceof QuestionListApiParameter) {
			// The next five branches read MY_QUESTION, MY_ANSWER, MY_TOPIC, MY_POST and MY_NOTIFY,
			// each with its own parameter and response class. PagingParameter and
			// PostPagingParameter differ only by prefix, which picks MY_ANSWER or MY_POST.
			return new SignedApiRequest<QuestionListApiParameter, QuestionListApiResponseData>(ApiRequestType.API_REQ_POST_MY_QUESTION).executeSync((QuestionListApiParameter)params);
		} else if(params instanceof PagingParameter) {
			return new SignedApiRequest<PagingParameter, MyAnswerListResponseData>(ApiRequestType.API_REQ_POST_MY_ANSWER).executeSync((PagingParameter)params);
		} else if(params instanceof UserQuestionPageApiParameter) {
			return new SignedApiRequest<UserQuestionPageApiParameter, TopicListApiResponseData>(ApiRequestType.API_REQ_POST_MY_TOPIC).executeSync((UserQuestionPageApiParameter)params);
		} else if(params instanceof PostPagingParameter) {
			return new SignedApiRequest<PostPagingParameter, MyPostListResponseData>(ApiRequestType.API_REQ_POST_MY_POST).executeSync((PostPagingParameter)params);
		} else if(params instanceof SystemNoticeParameter) {
			return new SignedApiRequest<SystemNoticeParameter, MyNotifyListResponseData>(ApiRequestType.API_REQ_POST_MY_NOTIFY).executeSync((SystemNoticeParameter)params);
		} else if (params instanceof TeamParameter) {
			// TeamParameter reads PK_NOTE_INFO as BattleRecordListResponse.
			return new SignedApiRequest<TeamParameter, BattleRecordListResponse>(ApiRequestType.API_REQ_POST_PK_NOTE_INFO).executeSync((TeamParameter)params);
		} else if (params instanceof EmptyRequestParameterC) {
			// EmptyRequestParameterC, EmptyRequestParameter and EmptyRequestParameterB are
			// separate classes for PK_RANK_INFO, PK_INTRO and 1VS1_LIST, so the suffix letter
			// alone chooses the endpoint.
			return new SignedApiRequest<EmptyRequestParameterC, TeamRankResponse>(ApiRequestType.API_REQ_POST_PK_RANK_INFO).executeSync((EmptyRequestParameterC)params);
		} else if (params instanceof RankTypeParameter) {
			// RankTypeParameter and SearchRequest, next, both declare TeamListResponse, reading
			// START_CHALLENGE and SEARCH_CHALLENGE.
			return new SignedApiRequest<RankTypeParameter, TeamListResponse>(ApiRequestType.API_REQ_POST_START_CHALLENGE).executeSync((RankTypeParameter)params);
		} else if (params instanceof SearchRequest) {
			// The same SearchRequest class is declared with MessageResponse in sendRequest for
			// this endpoint.
			return new SignedApiRequest<SearchRequest, TeamListResponse>(ApiRequestType.API_REQ_POST_SEARCH_CHALLENGE).executeSync((SearchRequest)params);
		} else if (params instanceof ApiRequest) {
			// ApiRequest is tested only after the classes above. A subclass of ApiRequest that no
			// earlier branch names lands here and goes to TEAM_CHALLENGES.
			return new SignedApiRequest<ApiRequest, ChallengeListResponse>(ApiRequestType.API_REQ_POST_TEAM_CHALLENGES).executeSync((ApiRequest)params);
		} else if(params instanceof SeasonParameter){
			// SeasonParameter reads SOLO_INDEX as SeasonDetailResponse; the solo actions
			// themselves go through sendRequest.
			return new SignedApiRequest<SeasonParameter, SeasonDetailResponse>(ApiRequestType.API_REQ_POST_SOLO_INDEX).executeSync((SeasonParameter)params);
		} else if(params instanceof EmptyRequestParameter){
			return new SignedApiRequest<EmptyRequestParameter, BaseResponse>(ApiRequestType.API_REQ_POST_PK_INTRO).executeSync((EmptyRequestParameter)params);
		} else if(params instanceof DefaultParameter){
			// DefaultParameter reads 1VS1_PK_HISTORY as BattleHistoryResponse.
			return new SignedApiRequest<DefaultParameter, BattleHistoryResponse>(ApiRequestType.API_REQ_POST_1VS1_PK_HISTORY).executeSync((DefaultParameter)params);
		} else if(params instanceof ContentRequest){
			// ContentRequest reads 1VS1_SEARCH_STUDENT as SearchStudentResponse, and
			// SchoolSearchRequest, next, reads 1VS1_SEARCH_SCHOOL as SearchSchoolResponse.
			return new SignedApiRequest<ContentRequest, SearchStudentResponse>(ApiRequestType.API_REQ_POST_1VS1_SEARCH_STUDENT).executeSync((ContentRequest)params);
		} else if (params instanceof SchoolSearchRequest) {
			return new SignedApiRequest<SchoolSearchRequest, SearchSchoolResponse>(ApiRequestType.API_REQ_POST_1VS1_SEARCH_SCHOOL).executeSync((SchoolSearchRequest)params);
		} else if (params instanceof AnswerMenuRequest) {
			// AnswerMenuRequest declares ZoneInfo for ANSWER_MENU.
			return new SignedApiRequest<AnswerMenuRequest, ZoneInfo>(ApiRequestType.API_REQ_POST_ANSWER_MENU).executeSync((AnswerMenuRequest)params);
		} else if(params instanceof ChatHistoryRequest) {
			// ChatHistoryRequest reads PERSON_TALK as ChatMessageList, while TimestampRequest,
			// below, reads COMMUNITY_CHAT_MESSAGE_LIST as the separate ChatListResponse.
			return new SignedApiRequest<ChatHistoryRequest, ChatMessageList>(ApiRequestType.API_REQ_POST_PERSON_TALK).executeSync((ChatHistoryRequest)params);
		} else if(params instanceof UserTypeRequest) {
			// UserTypeRequest reads COLLECT_AND_FANS as FollowListResponse.
			return new SignedApiRequest<UserTypeRequest, FollowListResponse>(ApiRequestType.API_REQ_POST_COLLECT_AND_FANS).executeSync((UserTypeRequest)params);
		}else if(params instanceof TimestampRequest) {
			return new SignedApiRequest<TimestampRequest, ChatListResponse>(ApiRequestType.API_REQ_POST_COMMUNITY_CHAT_MESSAGE_LIST).executeSync((TimestampRequest)params);
		} else if(params instanceof EmptyRequestParameterB){
			return new SignedApiRequest<EmptyRequestParameterB, SeasonMallResponse>(ApiRequestType.API_REQ_POST_1VS1_LIST).executeSync((EmptyRequestParameterB)params);
		} else if(params instanceof KeywordApiParameter){
			// Three keyword classes go to different searches. KeywordApiParameter reads
			// PRIVATE_USER_FRIEND_ALL, KeywordSearchRequest reads SCHOOL_BAR_SEARCH and
			// KeywordRequest reads MY_CLASS_SEARCH, each with its own response class.
			return new SignedApiRequest<KeywordApiParameter, UserFriendListData>(ApiRequestType.API_REQ_POST_PRIVATE_USER_FRIEND_ALL).executeSync((KeywordApiParameter)params);
		} else if (params instanceof QuestionTopicRequest) {
			// QuestionTopicRequest reads SELFSTUDY_COMMENT_LIST as CommentListResponse, the list
			// that the comment add and delete branches in sendRequest change.
			return new SignedApiRequest<QuestionTopicRequest, CommentListResponse>(ApiRequestType.API_REQ_POST_SELFSTUDY_COMMENT_LIST).executeSync((QuestionTopicRequest)params);
		} else if (params instanceof EmptyParameter) {
			return new SignedApiRequest<EmptyParameter, MessageResponse>(ApiRequestType.API_REQ_POST_DISCOVERY_FRIEND_LIST).executeSync((EmptyParameter)params);
		} else if (params instanceof TypedApiParameter) {
			// TypedApiParameter reads DISCOVERY_FRIENDS_DETAIL_LIST as UserListResponseData, and
			// EmptyParameter, above, reads the shorter DISCOVERY_FRIEND_LIST.
			return new SignedApiRequest<TypedApiParameter, UserListResponseData>(ApiRequestType.API_REQ_POST_DISCOVERY_FRIENDS_DETAIL_LIST).executeSync((TypedApiParameter)params);
		} else if (params instanceof SchoolBarIndexParameter) {
			// The same SchoolBarIndexParameter class is declared with MessageResponse in sendRequest
			// for SCHOOL_BAR_INDEX.
			return new SignedApiRequest<SchoolBarIndexParameter, FollowListData>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_INDEX).executeSync((SchoolBarIndexParameter)params);
		} else if (params instanceof KeywordSearchRequest) {
			return new SignedApiRequest<KeywordSearchRequest, SchoolBarSearchData>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_SEARCH).executeSync((KeywordSearchRequest)params);
		} else if (params instanceof PagedApiRequest) {
			// The same PagedApiRequest class is declared with MyFollowsData in sendRequest for
			// SCHOOL_BAR_COLLECT_LIST.
			return new SignedApiRequest<PagedApiRequest, MyFollowsData>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_COLLECT_LIST).executeSync((PagedApiRequest)params);
		} else if (params instanceof GroupTopicsParameter) {
			// GroupTopicsParameter reads SCHOOL_BAR_ACHIEVEMENTS as SchoolBarAchievementsData.
			return new SignedApiRequest<GroupTopicsParameter, SchoolBarAchievementsData>(ApiRequestType.API_REQ_POST_SCHOOL_BAR_ACHIEVEMENTS).executeSync((GroupTopicsParameter)params);
		} else if (params instanceof LegacyApiRequest) {
			// LegacyApiRequest reads ANSWER_HISTORY as PictureHistoryList.
			return new SignedApiRequest<LegacyApiRequest, PictureHistoryList>(ApiRequestType.API_REQ_POST_ANSWER_HISTORY).executeSync((LegacyApiRequest)params);
		} else if(params instanceof KeywordRequest) {
			return new SignedApiRequest<KeywordRequest, ClassSearchResponse>(ApiRequestType.API_REQ_POST_MY_CLASS_SEARCH).executeSync((KeywordRequest)params);
		}  else if(params instanceof BlankParameter) {
			// BlankParameter reads MINE_CLASS_LIST as ClassGroupListResponse.
			return new SignedApiRequest<BlankParameter, ClassGroupListResponse>(ApiRequestType.API_REQ_POST_MINE_CLASS_LIST).executeSync((BlankParameter)params);
		} else if(params instanceof ClassTimelineWithModeRequest) {
			// ClassTimelineWithModeRequest is tested before ClassTimelineRequest. They read
			// CLASS_SPACE_LIST and CLASS_STUDY_LIST, so the order matters only if one extends the
			// other.
			return new SignedApiRequest<ClassTimelineWithModeRequest, CommunityListResponse>(ApiRequestType.API_REQ_POST_CLASS_SPACE_LIST).executeSync((ClassTimelineWithModeRequest)params);
		} else if (params instanceof TopicTimelineRequest) {
			return new SignedApiRequest<TopicTimelineRequest, ProblemDetailResponse>(ApiRequestType.API_REQ_POST_CLASS_SPACE_DETAIL).executeSync((TopicTimelineRequest)params);
		} else if (params instanceof PostTimelineRequest) {
			return new SignedApiRequest<PostTimelineRequest, ProblemDetailResponse>(ApiRequestType.API_REQ_POST_CLASS_SPACE_DETAIL_REPLY).executeSync((PostTimelineRequest)params);
		} else if (params instanceof ClassIdRequest) {
			// ClassIdRequest reads CLASS_REMEBER_LIST as StudentListResponse and is not the
			// ClazzIdRequest that sendRequest sends to EXIT_CLASS.
			return new SignedApiRequest<ClassIdRequest, StudentListResponse>(ApiRequestType.API_REQ_POST_CLASS_REMEBER_LIST).executeSync((ClassIdRequest)params);
		} else if(params instanceof ClassTimelineRequest) {
			return new SignedApiRequest<ClassTimelineRequest, HomeworkListResponse>(ApiRequestType.API_REQ_POST_CLASS_STUDY_LIST).executeSync((ClassTimelineRequest)params);
		} else if (params instanceof WordIdsApiParameter) {
			// WordIdsApiParameter reads WORD_CARD_DETAIL as CardListResponseData, and
			// HomeworkIdApiParameter, below, reads WORD_CARD_LIST as WordListResponseData.
			return new SignedApiRequest<WordIdsApiParameter, CardListResponseData>(ApiRequestType.API_REQ_POST_WORD_CARD_DETAIL).executeSync((WordIdsApiParameter)params);
		}  else if (params instanceof HomeworkRequest) {
			// HomeworkRequest reads CLASS_HOMEWORK_DETAIL as HomeWorkDetailResponse.
			return new SignedApiRequest<HomeworkRequest, HomeWorkDetailResponse>(ApiRequestType.API_REQ_POST_CLASS_HOMEWORK_DETAIL).executeSync((HomeworkRequest)params);
		} else if(params instanceof HomeworkIdApiParameter) {
			return new SignedApiRequest<HomeworkIdApiParameter, WordListResponseData>(ApiRequestType.API_REQ_POST_WORD_CARD_LIST).executeSync((HomeworkIdApiParameter)params);
		} else if(params instanceof WordTrainRequest) {
			// WordTrainRequest and HomeworkIdsApiParameter, next, both read
			// SelfStudyQuestionResult, from WORD_TRAIN and WORD_TEST. HomeworkIdsApiParameter
			// differs from HomeworkIdApiParameter by one letter and goes to another endpoint.
			return new SignedApiRequest<WordTrainRequest, SelfStudyQuestionResult>(ApiRequestType.API_REQ_POST_WORD_TRAIN).executeSync((WordTrainRequest)params);
		} else if(params instanceof HomeworkIdsApiParameter) {
			return new SignedApiRequest<HomeworkIdsApiParameter, SelfStudyQuestionResult>(ApiRequestType.API_REQ_POST_WORD_TEST).executeSync((HomeworkIdsApiParameter)params);
		} else if(params instanceof QuestionParams) {
			// QuestionParams reads HW_RECOMMEND_LIST as QuestionList and is the last class tested
			// here.
			return new SignedApiRequest<QuestionParams, QuestionList>(ApiRequestType.API_REQ_POST_HW_RECOMMEND_LIST).executeSync((QuestionParams) params);
		} 
		// Reached when no branch matched, including a null params and any class that only
		// sendRequest knows.
		return null;
	}
}
