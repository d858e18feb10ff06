/*
 * Fetches a typed response for a request object, either from the network or from a local cache,
 * and reports it to a callback. fetchAsync hands the request, the mode and the callback to a
 * LoadTask, and dispatchResult sorts a finished response into onSuccess or onFailure. When a
 * network reply has error code 0, getArticlesFromNet writes it into a table chosen by the
 * request's type, under a key built from the request's fields. For most types,
 * getArticlesFromLocal rebuilds that key from the same fields and reads the row back. The write
 * branch and the read branch for a type must therefore build identical keys.
 */
package com.sybelio.studycraft.event;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.studycraft.api.AnswerListResponse;
import com.sybelio.studycraft.api.AnswerListWithQuestion;
import com.sybelio.studycraft.api.AnswerQuestionApiParameter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.BaseResponse;
import com.sybelio.studycraft.api.BookFilterRequest;
import com.sybelio.studycraft.api.CardListResponseData;
import com.sybelio.studycraft.api.ChatHistoryRequest;
import com.sybelio.studycraft.api.ChatListResponse;
import com.sybelio.studycraft.api.ChatMessageList;
import com.sybelio.studycraft.api.ClassTimelineRequest;
import com.sybelio.studycraft.api.ClassTimelineWithModeRequest;
import com.sybelio.studycraft.api.ContentListParameter;
import com.sybelio.studycraft.api.DefaultParameter;
import com.sybelio.studycraft.api.SchoolBarIndexParameter;
import com.sybelio.studycraft.api.EmptyParameter;
import com.sybelio.studycraft.api.MineIndexParameter;
import com.sybelio.studycraft.api.EmptyRequest;
import com.sybelio.studycraft.api.SelfStudyIndexRequest;
import com.sybelio.studycraft.api.AnswerMenuRequest;
import com.sybelio.studycraft.api.EmptyRequestParameter;
import com.sybelio.studycraft.api.GroupPostsRequest;
import com.sybelio.studycraft.api.HomeworkIdApiParameter;
import com.sybelio.studycraft.api.HomeworkRequest;
import com.sybelio.studycraft.api.MessageListParameter;
import com.sybelio.studycraft.api.MessageListResponse;
import com.sybelio.studycraft.api.MyAnswerListResponseData;
import com.sybelio.studycraft.api.MyInfoResponseData;
import com.sybelio.studycraft.api.MyNotifyListResponseData;
import com.sybelio.studycraft.api.MyPostListResponseData;
import com.sybelio.studycraft.api.NoticeListResponseData;
import com.sybelio.studycraft.api.PagingParameter;
import com.sybelio.studycraft.api.PostPagingParameter;
import com.sybelio.studycraft.api.QuestionIdRequest;
import com.sybelio.studycraft.api.AnswerListRequest;
import com.sybelio.studycraft.api.QuestionListApiParameter;
import com.sybelio.studycraft.api.QuestionListApiResponseData;
import com.sybelio.studycraft.api.QuestionListData;
import com.sybelio.studycraft.api.QuestionListRequest;
import com.sybelio.studycraft.api.QuestionTopicRequest;
import com.sybelio.studycraft.api.SeasonParameter;
import com.sybelio.studycraft.api.WordTrainRequest;
import com.sybelio.studycraft.api.SubjectBookRequest;
import com.sybelio.studycraft.api.SystemNoticeParameter;
import com.sybelio.studycraft.api.TeamParameter;
import com.sybelio.studycraft.api.TimestampRequest;
import com.sybelio.studycraft.api.TopicListApiResponseData;
import com.sybelio.studycraft.api.TopicRequest;
import com.sybelio.studycraft.api.UserQuestionPageApiParameter;
import com.sybelio.studycraft.api.UserTypeRequest;
import com.sybelio.studycraft.api.WordIdsApiParameter;
import com.sybelio.studycraft.database.AnswerMenuTable;
import com.sybelio.studycraft.database.AnswerTopicDao;
import com.sybelio.studycraft.database.ClassSpaceTable;
import com.sybelio.studycraft.database.ClassStudyTable;
import com.sybelio.studycraft.database.ChatMessageDb;
import com.sybelio.studycraft.database.CollectFansPostTable;
import com.sybelio.studycraft.database.CommunityDetailDb;
import com.sybelio.studycraft.database.CommunityHomeListDb;
import com.sybelio.studycraft.database.CommunityMessageDb;
import com.sybelio.studycraft.database.CommunityTopicDb;
import com.sybelio.studycraft.database.DefendQuestionDao;
import com.sybelio.studycraft.database.HomeworkDetailDao;
import com.sybelio.studycraft.database.KeyIndexDb;
import com.sybelio.studycraft.database.LearnMessageDataHelper;
import com.sybelio.studycraft.database.MyAnswerDataHelper;
import com.sybelio.studycraft.database.MyInfoDataHelper;
import com.sybelio.studycraft.database.MyNotifyListDataHelper;
import com.sybelio.studycraft.database.MyPostListDataHelper;
import com.sybelio.studycraft.database.MyQuestionListDataHelper;
import com.sybelio.studycraft.database.MyTopicDao;
import com.sybelio.studycraft.database.PersonMessageDao;
import com.sybelio.studycraft.database.PersonPkHistoryDao;
import com.sybelio.studycraft.database.PkFragmentDao;
import com.sybelio.studycraft.database.PkIntroDao;
import com.sybelio.studycraft.database.PkNoteInfoDao;
import com.sybelio.studycraft.database.QuestionTopicDao;
import com.sybelio.studycraft.database.SchoolBarDao;
import com.sybelio.studycraft.database.SelfStudyCommentDao;
import com.sybelio.studycraft.database.SelfStudyIndexDao;
import com.sybelio.studycraft.database.SelfStudySubjectDao;
import com.sybelio.studycraft.database.WordCardDao;
import com.sybelio.studycraft.database.WordCardListDao;
import com.sybelio.studycraft.database.WordTrainIndexTable;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * P is the request, which must be a ParamsProvider, and R is the BaseResponse subtype that callers
 * expect. Both the network path and the local path cast their results to R unchecked, so the
 * caller must pair each request type with the response type its table or parser actually yields.
 */
public class ArticleRequestManager<P extends ParamsProvider, R extends BaseResponse> {

	/**
	 * The mode values accepted by fetchAsync. They are passed unchanged to LoadTask and are not
	 * read anywhere else in this class.
	 */
	public static final int MODE_NET = 1;
	public static final int MODE_LOCAL = 2;
	public static final int MODE_BOTH = 3;

	/**
	 * The logger uses a fixed tag, so its lines read the same whatever request type is being
	 * handled.
	 */
	private TagLogger logger = new TagLogger("TingHttpRequestManager");
	/**
	 * Holds the callback from the most recent fetchAsync call with non-null params. Each call
	 * overwrites it, while the task receives its own callback argument directly.
	 */
	DataCallback<R> callback = null;

	/**
	 * A null params does nothing at all, so the callback is never called. Otherwise the mode and
	 * callback are handed to a LoadTask.
	 */
	public void fetchAsync(final P params,final DataCallback<R> callback, final int mode) {
		if(params != null) {
			this.callback = callback;
			LoadTask task = new LoadTask(this, mode, params, callback);
			task.execute();
		}
	}
	
	/**
	 * When the callback is null, nothing is reported at all. A null response reaches onFailure as
	 * null, so an onFailure implementation must accept a null argument.
	 */
	final void dispatchResult(R response, DataCallback<R> callback) {
		if (callback != null) {
			if(response != null) {
				// codes 0, 1 and 1000 are delivered as success
				if (response.getErrorCode() == 0 || response.getErrorCode() == 1 || response.getErrorCode() == 1000)
					callback.onSuccess(response);
				else
					callback.onFailure(response);
			} else {
				// This branch runs only when response is null, so the failure callback receives
				// null here.
				callback.onFailure(response);
			}
		}
	}

	/**
	 * Only error code 0 keeps the network response. A null response or any other code, including
	 * the 1 and 1000 that dispatchResult treats as success, switches to the local read. Its result
	 * is returned as is, even when it is null.
	 */
	final R getArticlesFromNetOrLocal(P params) {
		R response = getArticlesFromNet(params);

		if (response != null && response.getErrorCode() == 0) {
			logger.info("getArticlesFromNetOrLocal  getArticlesFromNet");
		} else {
			logger.info("getArticlesFromNetOrLocal  getArticlesFromLocal");
			response = getArticlesFromLocal(params);
		}

		return response;
	}

	/**
	 * Parses the network reply and, on code 0, caches it for getArticlesFromLocal. The cached row
	 * is picked by the first instanceof branch that matches params, so the order of the branches
	 * matters when one request type extends another. The response is returned whether or not it
	 * was cached.
	 */
	final R getArticlesFromNet(P params) {
		logger.error("____________getArticlesFromNet");
		R response = null;

		// ApiRequestHelper chooses the parse from params alone. The result is cast to R without a
		// check.
		response = (R) ApiRequestHelper.parseResponse(params);

		// a response carrying an error message counts as failed
		if (response instanceof BaseResponse) {
			if (!StringUtils.isEmpty(((BaseResponse) response).getErrorMessage())) {
				// Setting the code to -1 here stops the caching below and makes
				// getArticlesFromNetOrLocal fall back to the local copy. A null response fails the
				// instanceof test, so it never reaches this line.
				response.setErrorCode(-1);
			}
		}

		if (response != null) {
			// Nothing is written for any non-zero code, so a failed request never overwrites a
			// good cached row.
			if (response.getErrorCode() == 0){
			if(params instanceof EmptyRequest) {
				// The home list has a single row under the fixed key "1", so each successful fetch
				// replaces it.
				CommunityHomeListDb.getInstance(1).insert("1", response.getData());
			} else if(params instanceof GroupPostsRequest) {
				// The start offset divided by 10 is part of the key. The local read applies the
				// same division, so a write and a later read with the same start offset land on
				// the same row.
				String paramstr = ((GroupPostsRequest)params).getGroupId() + "" + "_" + ((GroupPostsRequest)params).getStart() /10;
				CommunityTopicDb.getInstance(1).insert(paramstr, response.getData());
			} else if(params instanceof BookFilterRequest) {
					String appStatus = ((BookFilterRequest)params).getStatus();
					String gradeId = ((BookFilterRequest)params).getGrade();
					String subjectId = ((BookFilterRequest)params).getSubject();
					String bookId = ((BookFilterRequest)params).getBookId();
					String zone = ((BookFilterRequest)params).getZone();
					String paramstr = null;
					// zone must not be null, because equals is called on it. Only zone "2" adds
					// the zone to the key. For example, status "a", grade "3", subject "5", book
					// "7", zone "2" and start 10 give "a_3_5_7___2_1", assuming getStart returns
					// an integer.
					if(zone.equals("2")){
					 paramstr = appStatus + "_" + gradeId + "_" + subjectId + "_" + bookId + "___" + zone + "_" + ((BookFilterRequest)params).getStart()/10;
					}else{
				     paramstr = appStatus + "_" + gradeId + "_" + subjectId + "_" + bookId + "___" + ((BookFilterRequest)params).getStart()/10;
					}
				    QuestionTopicDao.getInstance(1).insert(paramstr, response.getData());
			} else if(params instanceof TopicRequest) {
				// Works the same way as the group posts key. With an integer start, topic 12 and
				// start 35 give "12_3".
				String paramstr = ((TopicRequest)params).getTopicId() + "" + "_" + ((TopicRequest)params).getStart() /10;
				CommunityDetailDb.getInstance(1).insert(paramstr, response.getData());
			} else if(params instanceof  AnswerQuestionApiParameter || params instanceof QuestionListRequest) {
					// Both request types share one write path. They differ only in where the
					// question id comes from, and the id falls back to "" if neither cast applies.
					String topicId = "";
					if(params instanceof  AnswerQuestionApiParameter) {
						topicId = ((AnswerQuestionApiParameter)params).getQuestionId();
					} else if(params instanceof QuestionListRequest) {
						topicId = ((QuestionListRequest)params).getQuestionId();
					}
					if(response instanceof AnswerListResponse){
						// Each answer gets its own row, keyed as topicId_answerId__. For example,
						// topic "42" and answer "9" give "42_9__". The local read finds these rows
						// with the LIKE prefix "42_" and the suffix "__".
						Collection<AnswerListResponse.AnswerItem> answerList = ((AnswerListResponse)response).getAnswers().values();
						for(AnswerListResponse.AnswerItem answerItem: answerList) {
							String Id = topicId + "_" + answerItem.getAnswerId() + "__";
							String data = AnswerListResponse.AnswerItem.toJson(answerItem);
							AnswerTopicDao.getInstance(1).insert(Id, data,answerItem.getAnswerId());
						}
						// The question is stored apart from the answers, under five underscores,
						// the topic id and one underscore, for example "_____42_". The local reads
						// look it up with the same string.
						String Id = "_____" + topicId + "_";
						QuestionListData.Question question = ((AnswerListResponse)response).getQuestion();
						// A response without a question still saves its answers. The later local
						// read, however, then reports code 2004 because it finds no question row.
						if(question != null) {
							QuestionTopicDao.getInstance(1).insert(Id, QuestionListData.Question.toJson(question));
						}
					}

			} else if(params instanceof AnswerListRequest) {
				String questionId = ((AnswerListRequest)params).getQuestionId();
				if(response instanceof AnswerListWithQuestion) {
					AnswerListWithQuestion responsedata = ((AnswerListWithQuestion)response);
					// The summary row starts with two underscores, which keeps it apart from the
					// per-answer rows above. With question "42" and start 20 it is "__42_2".
					String paramstr = "__" + questionId +"_"+ ((AnswerListRequest)params).getStart() / 10;
					AnswerTopicDao.getInstance(1).insert(paramstr, responsedata.getData(),"-1");
				}
			} else if(params instanceof  ContentListParameter){
				// The response is cast to NoticeListResponseData without a check. Each notice is
				// stored under its own key, and the local read filters by type, timestamp and
				// limit rather than by one composite key.
				List<NoticeListResponseData.Notice> noticeList = ((NoticeListResponseData)response).getNotices();
				for(NoticeListResponseData.Notice noticeItem: noticeList) {
			CommunityMessageDb.getInstance(1).insert(noticeItem.getKey(),noticeItem.getNoticeId(),noticeItem.getContentType(),noticeItem.getCreateTime(),noticeItem.getTimestamp(),noticeItem.getRawData(),noticeItem.getRead());
				}
			}else if(params instanceof SelfStudyIndexRequest){
				// The self-study index keeps a single row under "1", just as the home list does.
				SelfStudyIndexDao.getInstance(1).saveSelfStudyIndex("1",response.getData());
			}else if(params instanceof SubjectBookRequest){
				// The subject id and the book id are joined with no separator, and the local read
				// joins them the same way.
				String mapKey = ((SubjectBookRequest)params).getSubjectId()+ ((SubjectBookRequest)params).getBookId();
				SelfStudySubjectDao.getInstance(1).saveSubject(mapKey,response.getData());
			}else if(params instanceof QuestionIdRequest){
				// The variable holds the question id from the request, and that id is the whole
				// key on both the write and the read.
				String gradeId = ((QuestionIdRequest)params).getQuestionId();
				DefendQuestionDao.getInstance(1).saveDefendQuestion(gradeId,response.getData());
			}else if(params instanceof  MessageListParameter){
				List<MessageListResponse.Message2> data = ((MessageListResponse)response).getMessages();
				// The user id comes from preferences and defaults to "" when none is stored, in
				// which case every key starts with "_". With user "u1", extra "a" and message "5",
				// the key is "u1_a_5".
				String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
				String correctKey = userId +"_"+((MessageListParameter)params).getExtra()+"_";
				for(MessageListResponse.Message2 messageItem:data){
                String key = correctKey + messageItem.getMsgId();
					LearnMessageDataHelper.getInstance(1).insertMessage(key,messageItem.getRawJson(),messageItem.getTimestamp());
				}
			} else if(params instanceof MineIndexParameter) {
				MyInfoResponseData.UserInfo data = ((MyInfoResponseData)response).getUserInfo();
				// The row is keyed by the user id found inside the response. queryMyInfo on the
				// read side takes no key.
				MyInfoDataHelper.getInstance(1).saveMyInfo(data.getUser().getUserId(),data.getRawJson());
			}else if(params instanceof QuestionListApiParameter){
				// Items are saved only when this timestamp test passes, which is the same test
				// getArticlesFromLocal applies before reading the table. When the test fails
				// there, the local read falls through and returns null.
				if(((QuestionListApiParameter) params).getTimestamp() == "") {
					List<QuestionListApiResponseData.QuestionItem> responseItem = ((QuestionListApiResponseData) response).getQuestions();
					for(QuestionListApiResponseData.QuestionItem item:responseItem) {
						MyQuestionListDataHelper.getInstance(1).insertOrReplace(item.getQuestionId(),item.getCreateTime(),item.getRawJson(),item.getTimestamp());
					}
				}
		    } else if(params instanceof PagingParameter) {
				// Unlike the question list above, answers are saved for every page, with no
				// timestamp test.
				List<MyAnswerListResponseData.AnswerItem> responseItem = ((MyAnswerListResponseData) response).getAnswers();
				for(MyAnswerListResponseData.AnswerItem item:responseItem) {
					MyAnswerDataHelper.getInstance(1).insertOrReplace(item.getMyAnswerId(),item.getCreateTime(),item.getRawJson(),item.getTimestamp());
				}
			} 
			else if(params instanceof UserQuestionPageApiParameter){
				// This uses the same timestamp guard as the question list, and the local read for
				// this type applies it as well.
				if (((UserQuestionPageApiParameter) params).getTimestamp() == "") {
					List<TopicListApiResponseData.TopicItem> responseItem = ((TopicListApiResponseData) response).getTopics();
					for (TopicListApiResponseData.TopicItem item : responseItem) {
						MyTopicDao.getInstance(1).saveTopic(item.getTopicId(),item.getCreateTime(),item.getRawJson(),item.getTimestamp());
					}
				}
			}
			else if(params instanceof PostPagingParameter){
				List<MyPostListResponseData.PostItem> responseItem = ((MyPostListResponseData) response).getPosts();
				for(MyPostListResponseData.PostItem item:responseItem) {
					MyPostListDataHelper.getInstance(1).insertOrReplace(item.getPostId(),item.getCreateTime(),item.getRawJson(),item.getTimestamp());
				}
			} else if(params instanceof SystemNoticeParameter) {
				List<MyNotifyListResponseData.NotifyItem> responseItem = ((MyNotifyListResponseData) response).getNotices();
				for(MyNotifyListResponseData.NotifyItem item:responseItem) {
					MyNotifyListDataHelper.getInstance(1).saveNotify(item.getNoticeId(),item.getCreateTime(),item.getRawJson(),item.getTimestamp(),item.getRead());
				}
			} else if(params instanceof TeamParameter) {
				// The team id and the start offset divided by 10 form the key.
				// getArticlesFromLocal builds the same key.
				String key = ((TeamParameter)params).getTeamId() + "_" + ((TeamParameter)params).getStart()/10;
				// The value is stored whole as one row, so any earlier row with the same key is
				// replaced.
				PkNoteInfoDao.getInstance(1).savePkNoteInfo(key,response.getData());
			} else if(params instanceof EmptyRequestParameter) {
				// The introduction data has a single row under the fixed key "1".
				PkIntroDao.getInstance(1).savePkIntro("1",response.getData());
			} else if(params instanceof DefaultParameter) {
				// The key joins the stored user id with the start offset divided by 10, so each
				// user keeps their own pages. For user "u1" and start 30 it is "u1_3".
				String token = PreferenceUtils.getString("shared_preferences_set", "user_id", "") +"_"+((DefaultParameter)params).getStart()/10;
				PersonPkHistoryDao.getInstance(1).insert(token,response.getData());
			} else if(params instanceof SeasonParameter) {
				// The key is the user id followed by the season, with no division, so each season
				// has exactly one row per user.
				String token = PreferenceUtils.getString("shared_preferences_set", "user_id", "") + "_" + ((SeasonParameter)params).getSeason();
				PkFragmentDao.getInstance(1).saveFragmentPost(token,response.getData());
			} else if(params instanceof AnswerMenuRequest) {
				// No key is given. getArticlesFromLocal has no branch for AnswerMenuRequest, so a
				// local read for this request returns null.
				AnswerMenuTable.getInstance(1).saveAnswerMenu(response.getData());
			} else if(params instanceof ChatHistoryRequest) {
				String token = PreferenceUtils.getString("shared_preferences_set", "user_id", "") + "_";
				// The prefix is userId_otherId_, and each message adds its id and a trailing
				// underscore, for example "u1_u2_77_". The local read escapes this prefix and
				// appends "%" to match every message in the conversation.
				String type = token + ((ChatHistoryRequest)params).getOtherId()+"_";
				List<ChatMessageList.ChatMessage> data = ((ChatMessageList)response).getMessages();
				for(ChatMessageList.ChatMessage chatMessage : data) {
					String id = type + chatMessage.getMessageId()+"_";
		            PersonMessageDao.getInstance(1).insert(id,chatMessage.getRawJson(),chatMessage.getTimestamp());
				}
			} else if(params instanceof UserTypeRequest) {
				// This key uses the user id from the request, not the one in preferences. It joins
				// that id with the type and the start offset divided by 10, and the local read
				// builds the same string.
				String token = ((UserTypeRequest)params).getUserId()+"_" +((UserTypeRequest)params).getType()+"_"+ ((UserTypeRequest)params).getStart()/10;
				CollectFansPostTable.getInstance(1).saveCollectFansPost(token,response.getData());
			} else if(params instanceof TimestampRequest) {
				List<ChatListResponse.ChatItem> responseItem = ((ChatListResponse)response).getChats();
				for(ChatListResponse.ChatItem item:responseItem) {
					// Each chat is stored by its chat id. The local read returns every stored chat
					// and ignores the request's timestamp.
					ChatMessageDb.getInstance(1).insert(item.getChatId(),item.getRawData(),item.getUpdateTime(),item.getTimestamp(),item.getNewCount());
				}
			} else if(params instanceof QuestionTopicRequest) {
				// This key divides the start offset by 100, not 10. The local read uses the same
				// divisor, and the two must change together.
				String key = ((QuestionTopicRequest)params).getQuestionId() + "_" + ((QuestionTopicRequest)params).getTopicId() + "_" + ((QuestionTopicRequest)params).getStart()/100;
				SelfStudyCommentDao.getInstance(1).saveCommentIndex(key,response.getData());
			} else if(params instanceof EmptyParameter) {
				String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "") +"_";
				// The key index has one row per user, keyed by the user id plus an underscore, for
				// example "u1_".
				KeyIndexDb.getInstance(1).insert(userId,response.getData());
			} else if(params instanceof SchoolBarIndexParameter) {
				String token = PreferenceUtils.getString("shared_preferences_set", "user_id", "") +"_";
				SchoolBarDao.getInstance(1).insert(token,response.getData());
			} else if(params instanceof SchoolBarIndexParameter) {
				String token = PreferenceUtils.getString("shared_preferences_set", "user_id", "") +"_";
				SchoolBarDao.getInstance(1).insert(token,response.getData());
			} else if(params instanceof ClassTimelineWithModeRequest) {
				// The class id and the mode form the key, so each mode of one class's timeline is
				// cached apart.
				String key = ((ClassTimelineWithModeRequest)params).getClazzId() + "_" + ((ClassTimelineWithModeRequest)params).getMode();
				ClassSpaceTable.getInstance(1).saveClassSpace(key,response.getData());
			} else if(params instanceof ClassTimelineRequest) {
				// Here the timestamp takes the place of a page number, so each distinct timestamp
				// gets its own row.
				String key = ((ClassTimelineRequest)params).getClazzId() + "_" + ((ClassTimelineRequest)params).getTimestamp();
				ClassStudyTable.getInstance(1).saveClassStudy(key,response.getData());
			} else if(params instanceof WordIdsApiParameter) {
				List<CardListResponseData.Card> data = ((CardListResponseData)response).getCards();
				// A null card list skips caching entirely. Each card is then saved under its own
				// id, which is what the comma-separated local read looks up.
				if(data != null){
				for(int i =0; i < data.size(); i++){
					CardListResponseData.Card card = data.get(i);
					WordCardDao.getInstance(1).saveWordCard(card.id,card.rawJson);
					}
				}
			} else if(params instanceof HomeworkIdApiParameter) {
				// These three homework tables all key rows as homeworkId_userId, which puts the id
				// first, unlike the user-first keys above. Homework "h1" and user "u1" give
				// "h1_u1".
				String key = ((HomeworkIdApiParameter)params).getHomeworkId() + "_" +  PreferenceUtils.getString("shared_preferences_set", "user_id", "");
				WordCardListDao.getInstance(1).saveWordCardList(key,response.getData());
			} else if(params instanceof HomeworkRequest) {
				String key = ((HomeworkRequest)params).getHomeworkId() + "_" +  PreferenceUtils.getString("shared_preferences_set", "user_id", "");
			    HomeworkDetailDao.getInstance(1).saveHomework(key,response.getData());
			}  else if(params instanceof WordTrainRequest) {
			String key = ((WordTrainRequest)params).getHomeworkId() + "_" +  PreferenceUtils.getString("shared_preferences_set", "user_id", "");
			WordTrainIndexTable.getInstance(1).saveHomeWorkJson(key,response.getData());
		}
			}  			
		}

		// The response is returned even when no branch matched and nothing was cached.
		return response;
	}

	/**
	 * Rebuilds the key that getArticlesFromNet used for the same request type and reads the cached
	 * row, cast unchecked to R. Null params, or params matching no branch, give null. For the two
	 * answer-list types the response is assembled here, and its error code is set from whether the
	 * question row exists.
	 */
	final R getArticlesFromLocal(P params) {
		logger.error("____________getArticlesFromLocal");
		R response = null;
		if(params != null){
		    if(params instanceof EmptyRequest) {
			EmptyRequest data = (EmptyRequest)params;
			  return (R)(CommunityHomeListDb.getInstance(1).getItemList("1"));
		    } else if(params instanceof GroupPostsRequest) {
			 String paramstr = ((GroupPostsRequest)params).getGroupId()+ "";
			 // This must build the same groupId_start/10 string as the write path, or the row
			 // written by a fetch will never be found.
			 return (R)(CommunityTopicDb.getInstance(1).getTopic(paramstr+ "_" + ((GroupPostsRequest)params).getStart()/10));
		    } else if(params instanceof BookFilterRequest) {
			    String appStatus = ((BookFilterRequest)params).getStatus();
			    String gradeId = ((BookFilterRequest)params).getGrade();
			    String subjectId = ((BookFilterRequest)params).getSubject();
			    String bookId = ((BookFilterRequest)params).getBookId();
			    String zone = ((BookFilterRequest)params).getZone();
			    String paramstr = null;
				if(zone.equals("2")){
					paramstr = appStatus + "_" + gradeId + "_" + subjectId + "_" + bookId + "___" + zone + "_" + ((BookFilterRequest)params).getStart()/10;
				}else{
					paramstr = appStatus + "_" + gradeId + "_" + subjectId + "_" + bookId + "___" + ((BookFilterRequest)params).getStart()/10;
				}

			    // The zone rule must stay identical to the write path: include the zone only when
			    // it is "2".
			    return (R)(QuestionTopicDao.getInstance(1).findByTopicId(paramstr));
		    } else if(params instanceof TopicRequest) {
			    String paramstr = ((TopicRequest)params).getTopicId()+ "";
			    return (R)(CommunityDetailDb.getInstance(1).getPost(paramstr+ "_" + ((TopicRequest)params).getStart()/10));
		    } else if(params instanceof AnswerQuestionApiParameter)  {
			    String topicId = ((AnswerQuestionApiParameter)params).getQuestionId();
			    // The "_%__" pattern matches the per-answer keys written by getArticlesFromNet for
			    // this topic. The topic id and the underscores are escaped, so they match only
			    // themselves.
			    Map<String, AnswerListResponse.AnswerItem> answerMap = AnswerTopicDao.getInstance(1).queryMapByTopicId(StringUtils.escapeLike(topicId + "_") + "%\\_\\_");
			    // A fresh response is built from every answer row whose key matches the topic,
			    // plus the separately stored question row.
			    AnswerListResponse answerListResponse = new AnswerListResponse();
			    response = (R)answerListResponse;
				answerListResponse.setAnswers(answerMap);
			    String topicId2 = "_____" + topicId + "_";
				 QuestionListData.Question question = QuestionTopicDao.getInstance(1).findDetailByTopicId(topicId2);
				if(question != null) {
					answerListResponse.setQuestion(question);
					answerListResponse.setErrorCode(0);
				} else {
					// Without a question row, the response still carries whatever answers were
					// found, but its error code is 2004, so dispatchResult reports it as a
					// failure.
					answerListResponse.setErrorCode(2004);
				}
				return response;
		    } else if(params instanceof  QuestionListRequest) {
			    String topicId = ((QuestionListRequest)params).getQuestionId();
			    String requestId = ((QuestionListRequest)params).getAnswerId();
			    // This uses the same key pattern as the branch above, but reads a page relative to
			    // the request's answer id, passing "20" as a string. The question lookup and the 0
			    // or 2004 code follow the same rule as before.
			    AnswerListResponse answerListResponse = AnswerTopicDao.getInstance(1).queryPageBefore(StringUtils.escapeLike(topicId + "_") + "%\\_\\_", requestId, "20");
				response = (R)answerListResponse;
			    String topicId2 = "_____" + topicId + "_";
			    QuestionListData.Question question = QuestionTopicDao.getInstance(1).findDetailByTopicId(topicId2);
			    if(question != null) {
				    answerListResponse.setQuestion(question);
				    answerListResponse.setErrorCode(0);
			    } else {
					answerListResponse.setErrorCode(2004);
			    }
			    return response;

		    } else if(params instanceof AnswerListRequest) {
			    String topicId = ((AnswerListRequest)params).getQuestionId();
			    // The key must match the "__questionId_time" row written for AnswerListRequest,
			    // including the division of the start offset by 10.
			    return (R)(AnswerTopicDao.getInstance(1).findSummaryByTopicId("__" + topicId + "_" + ((AnswerListRequest)params).getStart()/10));
		    } else if(params instanceof ContentListParameter) {
				// Messages are filtered by the request's type, timestamp and limit, with no stored
				// key.
				return (R)(CommunityMessageDb.getInstance(1).queryMessages(((ContentListParameter)params).getType(),((ContentListParameter)params).getTimestamp(),((ContentListParameter)params).getLimit()));
	 	} else if(params instanceof SelfStudyIndexRequest){
			   return (R)(SelfStudyIndexDao.getInstance(1).loadSelfStudyIndex("1"));
		    } else if(params instanceof SubjectBookRequest){
			    String subjectId = ((SubjectBookRequest)params).getSubjectId();
			    String bookId = ((SubjectBookRequest)params).getBookId();
			    String   mapKey = subjectId+bookId;
			    // The key is the same unseparated join of subject id and book id that the write
			    // path stored.
			    return (R)(SelfStudySubjectDao.getInstance(1).loadSubject(mapKey));
		    } else if(params instanceof QuestionIdRequest){
			    String gradeId = ((QuestionIdRequest)params).getQuestionId();
			    return (R)(DefendQuestionDao.getInstance(1).getDefendQuestion(gradeId));
		    } else if(params instanceof MessageListParameter){
				String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
				// The user and extra prefix is escaped, so its underscores match only themselves.
				// The trailing "%" then matches every message id under it. At most 10 rows are
				// requested from before the given timestamp.
				String correctKey = StringUtils.escapeLike(userId +"_"+((MessageListParameter)params).getExtra()+"_") + "%";
				String oldTimeStamp = ((MessageListParameter)params).getTimestamp();
		    	return (R)(LearnMessageDataHelper.getInstance(1).queryMessages(correctKey,oldTimeStamp,10));
		    } 
			else if(params instanceof QuestionListApiParameter) {
				if (((QuestionListApiParameter) params).getTimestamp() == "") {
			    // This branch reads only under the same timestamp test used when writing.
			    // Otherwise control falls through to the final return null.
			    return (R)(MyQuestionListDataHelper.getInstance(1).queryLocalItemList(((QuestionListApiParameter)params).getTimestamp(),((QuestionListApiParameter)params).getLimit()));
				}
			} else if(params instanceof PagingParameter) {
					return (R)(MyAnswerDataHelper.getInstance(1).queryLocalList(((PagingParameter)params).getTimestamp(),((PagingParameter)params).getLimit()));
			} else if(params instanceof UserQuestionPageApiParameter) {
				if (((UserQuestionPageApiParameter) params).getTimestamp() == "") {
					// Uses the same guard as the question list above, so a failing test here also
					// ends in return null.
					return (R)(MyTopicDao.getInstance(1).queryLocalItemList(((UserQuestionPageApiParameter)params).getTimestamp(),((UserQuestionPageApiParameter)params).getLimit()));
				}
		    } else if(params instanceof PostPagingParameter) {
				return (R)(MyPostListDataHelper.getInstance(1).queryLocalItemList(((PostPagingParameter)params).getTimestamp(),((PostPagingParameter)params).getLimit()));
			} else if(params instanceof MineIndexParameter) {
				return (R)(MyInfoDataHelper.getInstance(1).queryMyInfo());
			} else if(params instanceof SystemNoticeParameter) {
              // The notify list is read by timestamp and limit, matching the per-item rows that
              // getArticlesFromNet saves.
              return (R)(MyNotifyListDataHelper.getInstance(1).queryNotifyList((((SystemNoticeParameter)params).getTimestamp()),(((SystemNoticeParameter)params).getLimit())));
			} else if(params instanceof TeamParameter) {
		    String key = ((TeamParameter)params).getTeamId()+"_"+ ((TeamParameter)params).getStart()/10;
			    return (R)(PkNoteInfoDao.getInstance(1).getPkNoteInfo(key));
		    } else if(params instanceof EmptyRequestParameter) {
				// Reads the single introduction row stored under "1".
				return (R)(PkIntroDao.getInstance(1).getPkIntro("1"));
		    } else if(params instanceof DefaultParameter) {
				String key = PreferenceUtils.getString("shared_preferences_set", "user_id", "")+"_"+ ((DefaultParameter)params).getStart()/10;
				// Must match the userId_start/10 key of the write path. A different stored user id
				// therefore finds no row.
				return (R)(PersonPkHistoryDao.getInstance(1).findByTopicId(key));
		    } else if(params instanceof SeasonParameter) {
				String key = PreferenceUtils.getString("shared_preferences_set", "user_id", "")+"_"+ ((SeasonParameter)params).getSeason();
				return  (R)(PkFragmentDao.getInstance(1).getFragmentPost(key));
		    } else if(params instanceof ChatHistoryRequest) {
				String token = PreferenceUtils.getString("shared_preferences_set", "user_id", "")+"_";
				// Escapes the userId_otherId_ prefix and appends "%", which matches the
				// userId_otherId_messageId_ keys. At most 10 messages are requested around the
				// given timestamp.
				String paramstr = StringUtils.escapeLike(token + ((ChatHistoryRequest)params).getOtherId()+"_") + "%" ;
				String timestamp = ((ChatHistoryRequest)params).getTimestamp();
				return (R)(PersonMessageDao.getInstance(1).queryMessages(paramstr,timestamp,10));
		    } else if(params instanceof UserTypeRequest) {
				String token = ((UserTypeRequest)params).getUserId()+"_" +((UserTypeRequest)params).getType()+"_"+ ((UserTypeRequest)params).getStart()/10;
				return (R)(CollectFansPostTable.getInstance(1).getCollectFansPost(token));
		    } else if(params instanceof TimestampRequest) {
			    // Returns every cached chat. The request's timestamp plays no part in the local
			    // read.
			    return (R)(ChatMessageDb.getInstance(1).queryAll());
		    } else if(params instanceof QuestionTopicRequest) {
				String paramstr = ((QuestionTopicRequest)params).getQuestionId() + "_" + ((QuestionTopicRequest)params).getTopicId() + "_" + ((QuestionTopicRequest)params).getStart()/100;
				// The divisor must stay 100 to match the write path. With an integer start, starts
				// 0 through 99 share a row, for example question "5", topic "6" and start 150 give
				// "5_6_1".
				return (R)(SelfStudyCommentDao.getInstance(1).loadCommentIndex(paramstr));
		    }  else if(params instanceof EmptyParameter) {
				String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "") +"_";
				return (R)(KeyIndexDb.getInstance(1).getIndex(userId));
		    }else if(params instanceof SchoolBarIndexParameter) {
				String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "") +"_";
			 // This uses the same userId_ key form as the key index, but in a different table.
			 return (R)(SchoolBarDao.getInstance(1).findById(userId));
		    } else if(params instanceof ClassTimelineWithModeRequest) {
				String key = ((ClassTimelineWithModeRequest)params).getClazzId();
				key = key + "_" + ((ClassTimelineWithModeRequest)params).getMode();
				// Rebuilds the clazzId_mode key in two steps. The result is the same string the
				// write path stored.
				return (R)(ClassSpaceTable.getInstance(1).getClassSpace(key));
			} else if(params instanceof ClassTimelineRequest) {
				String key = ((ClassTimelineRequest)params).getClazzId();
				key = key + "_" + ((ClassTimelineRequest)params).getTimestamp();
				return (R)(ClassStudyTable.getInstance(1).getClassStudy(key));
			} else if(params instanceof WordIdsApiParameter) {
				String idString = ((WordIdsApiParameter)params).getWordIds();
				List<CardListResponseData.Card> cardList= new ArrayList<>();
				String WordCardInfo = "";

				if(!StringUtils.isEmpty(idString)){
				// The escaped comma is a literal separator, and the limit of -1 keeps trailing
				// empty fields. For example, "3,8" yields two ids, and each card gets total 2 and
				// positions 1 and 2.
				String[] wordIdArray = idString.split("\\,",-1);
				StringBuilder builder = new StringBuilder("");
				for(int i=0; i < wordIdArray.length; i++) {
					CardListResponseData.Card cardContent = WordCardDao.getInstance(1).loadWordCard(wordIdArray[i]);
					cardContent.total = wordIdArray.length;
					cardContent.position = i+1;
					cardList.add(cardContent);
			    }
						WordCardInfo = builder.toString();
						if(!StringUtils.isEmpty(WordCardInfo)){
							WordCardInfo =   WordCardInfo.substring(0, WordCardInfo.length() - 1);

						}
			}
                    // When the id list is empty, this still returns a response with no cards and
                    // error code 0, which dispatchResult treats as success.
                    CardListResponseData data = new CardListResponseData();
					data.setCards(cardList);
					data.setInfo(WordCardInfo);
					data.setErrorCode(0);
					return (R)data;
			} else if(params instanceof HomeworkIdApiParameter) {
				String key = ((HomeworkIdApiParameter)params).getHomeworkId() + "_" +  PreferenceUtils.getString("shared_preferences_set", "user_id", "");
				// These homework reads rebuild the homeworkId_userId key. A different stored user
				// id misses a row that was written for another user.
				return (R)(WordCardListDao.getInstance(1).loadWordCardList(key));
			} else if(params instanceof HomeworkRequest) {
				String key = ((HomeworkRequest)params).getHomeworkId() + "_" +  PreferenceUtils.getString("shared_preferences_set", "user_id", "");
				return (R)(HomeworkDetailDao.getInstance(1).getHomework(key));
			}  else if(params instanceof WordTrainRequest) {
				String key = ((WordTrainRequest)params).getHomeworkId() + "_" +  PreferenceUtils.getString("shared_preferences_set", "user_id", "");
				return (R)(WordTrainIndexTable.getInstance(1).getHomeWork(key));
			}
		}
 		// This is reached for null params, for types with no read branch such as
 		// AnswerMenuRequest, and when a timestamp guard above fails.
 		return null;
	}
}
