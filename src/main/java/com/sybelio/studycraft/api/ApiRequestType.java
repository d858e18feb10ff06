/*
 * Maps kinds of client request, named by enum constants, to relative server path strings. The
 * constants carry no fields of their own. The paths live in private string constants, and a static
 * block copies constant-and-path pairs into one shared HashMap while the enum class initializes.
 * Callers pass a constant to getPath, which only reads that map and returns the stored string
 * unchanged, or null when no entry was put for that constant. Nothing in the enum writes to the
 * map after class initialization, so its contents are fixed once the enum is loaded.
 */
package com.sybelio.studycraft.api;

import java.util.HashMap;

/**
 * API定义:
 * 请求类型及其对应的路径
 */
public enum ApiRequestType {
    /**
     * Resolves through getPath to PAPER_GET_NOTE, "/mstudent/homeworkPaper/getNote". The matching
     * save request is the separate constant API_REQ_POST_HW_SAVE_NOTE, which resolves to
     * "/mstudent/homeworkPaper/saveNote".
     */
    API_REQ_POST_GET_NOTE,               /** 获取草稿 */
    /**
     * Mapped to PAPER_ADD_WRONG_QUESTION, "/mstudent/homeworkPaper/addWrongQuestion". The
     * self-study collect constant API_REQ_POST_SELF_COLLECT_QUSTION resolves to
     * "/selfstudy/favorite/" instead, so swapping the two sends the request to the other service
     * path.
     */
    API_REQ_POST_COLLECT_QUESTION,               /** 收藏题目 */
    API_REQ_POST_HW_PHOTO_UPLOAD,               /** 上传图片 */
    /**
     * Resolves to PAPER_GET_QUESTION_PIC, "/mstudent/homeworkPaper/getQuestionPic". The delete
     * constant on the next line resolves to the sibling path ".../deleteQuestionPic" under the
     * same homeworkPaper prefix.
     */
    API_REQ_POST_HW_PHOTO_DWONLOAD,               /** 下载图片 */
    API_REQ_POST_HW_PHOTO_DEL,               /** 删除图片 */
    
    /**
     * Submitting and fetching synchronous questions map to
     * "/mstudent/homeworkPaper/submitSyncAnswer" and "/mstudent/homeworkPaper/syncQuestions". Like
     * the other homework paths, these carry no trailing slash, unlike paths such as "/pk/index/".
     */
    API_REQ_POST_EXAM_QUESTION_SUBMIT,               /** 提交同步题答案 */
    API_REQ_POST_EXAM_QUESTION_GET,               /** 获取同步题目 */
    /**
     * WORD_TEST_SUBMIT resolves to "/mstudent/homework/submitWordExamAnswer" and WORD_TEST to
     * "/mstudent/homework/wordExamQuestions". WORD_TRAIN uses
     * "/mstudent/homework/wordPracticeQuestions", so test questions and practice questions come
     * from separate endpoints.
     */
    API_REQ_POST_WORD_TEST_SUBMIT,               /** 测验提交单词答案 */
    API_REQ_POST_WORD_TEST,               /** 获取单词测验题目 */
    API_REQ_POST_WORD_TRAIN,               /** 单词练习题目 */
    /**
     * CARD_DETAIL resolves to "/mstudent/homework/wordCard" and CARD_LIST to
     * "/mstudent/homework/wordList". Both sit under the same homework prefix as the listening
     * paths.
     */
    API_REQ_POST_WORD_CARD_DETAIL,               /** 获取单词卡片详情 */
    API_REQ_POST_WORD_CARD_LIST,               /** 获取单词卡片列表 */
    /**
     * The class constants resolve under "/mclazz/". This one resolves to "/mclazz/students/",
     * MINE_CLASS_LIST to "/mclazz/mine/", ADD_CLASS to "/mclazz/join/", EXIT_CLASS to
     * "/mclazz/quit/" and CLASS_INFO to "/mclazz/detail/". Class search is declared further down
     * as API_REQ_POST_MY_CLASS_SEARCH and uses "/mclazz/search/".
     */
    API_REQ_POST_CLASS_REMEBER_LIST,               /** 班级详情学生列表 */
    API_REQ_POST_MINE_CLASS_LIST,               /** 班级列表 */
    API_REQ_POST_ADD_CLASS,               /** 加入班级 */
    API_REQ_POST_EXIT_CLASS,               /** 退出班级 */
    API_REQ_POST_CLASS_INFO,               /** 班级详情 */
    
 // 登录注册模块     
	API_REQ_POST_UPDATE_NICK_NAME,                       /** 修改昵称 */
    /**
     * The registration and password constants resolve to paths under "user/" written without a
     * leading slash. For example, REGISTER_CODE resolves to "user/getVerifyCode/" and LOGIN to
     * "user/login/". Third-party login is a separate constant that resolves to "/user/login3rd/".
     */
    API_REQ_POST_REGISTER_CODE,                       /** 注册发送验证码 */
    API_REQ_POST_REGISTER_PWD,                        /** 注册设置密码 */
    API_REQ_POST_MODIFY_CODE,                         /** 找回密码获取验证码 */
    API_REQ_POST_MODIFY_PWD,                          /** 修改密码 */
    API_REQ_POST_LOGIN,                               /** 登陆 */

    // 私人定制
    API_REQ_POST_SETING_CLASS_SAVE,                   /** 设置学段 */
    /**
     * Requesting the binding code and submitting it are two separate requests. The first resolves
     * to "user/getMobileUpdateVerifyCode/" and the second to "user/mobileUpdate/".
     */
    API_REQ_POST_MOBILE_BOUND_CODE,                   /** 手机绑定获取验证码 */
    API_REQ_POST_MOBILE_UPDATE,                       /** 手机绑定提交验证码 */


    // 同学问答
    API_REQ_POST_QUESTION_LIST,                       /** 问答列表 */
    /**
     * ANSWER_LIST resolves to "answer/list/" and QUESTION_LIST to "question/list/", both without a
     * leading slash. The supplementary-answer, reply and accept constants below resolve to paths
     * that begin with "/".
     */
    API_REQ_POST_ANSWER_LIST,                         /** 回答列表 */
    API_REQ_POST_QUESTING_ADD,                        /** 新增问题 */
    API_REQ_POST_ANSWER_DETAIL,                       /** 回答详情 */
    API_REQ_POST_QUESTION_ANSWER,                     /** 添加补充回答 */
    API_REQ_POST_ANSWER_REPLY,                        /** 回答追问 */
    /**
     * Accepting an answer resolves to "/question/acceptAnswer/". That path sits under the question
     * prefix, not the answer prefix.
     */
    API_REQ_POST_ACCEPT_ANSWER,                       /** 采纳答案 */
    /**
     * INDEX and MENU resolve to "/question/index/" and "/question/menu/". The three history
     * constants after them resolve to "/photoQuestion/history/", "/photoQuestion/delete/" and
     * "/photoQuestion/deleteAll/", despite the ANSWER_ prefix in their names.
     */
    API_REQ_POST_ANSWER_INDEX,                        /** 同学问答包含标签的首页 */
    API_REQ_POST_ANSWER_MENU,                         /** 顶部导航 */
    API_REQ_POST_ANSWER_HISTORY,                      /** 拍题历史 */
    API_REQ_POST_ANSWER_DELETE,                       /** 删除拍题记录 */
    API_REQ_POST_ANSWER_DELETE_ALL,                   /** 删除全部拍题记录 */

    // 学段年级设置
    API_REQ_POST_PRIVATE_STUDY_COLLEGE_INFO,          /** 获取学校信息 */
    API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK,         /** 所有教材版本的列表 */
    API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK_VERSION, /** 获取对应年级的教材版本列表 */
    /**
     * Resolves to "learninfo/save/". API_REQ_POST_SETING_CLASS_SAVE above resolves to
     * "learninfo/baseSave/" instead, so picking the wrong one of the two sends the data to the
     * other save endpoint.
     */
    API_REQ_POST_PRIVATE_STUDY_SETING_SAVE,           /** 设定学习信息 */
    API_REQ_POST_PRIVATE_STUDY_INFO,                  /** 获取学习信息 */
    API_REQ_POST_PRIVATE_USER_OPINION,                /** 意见反馈 */
    /**
     * PHONE resolves to "friend/searchContacts/" and ALL to "friend/search/". The discovery
     * constants near the end of the list use "/friend/index/" and "/friend/recommend/" instead.
     */
    API_REQ_POST_PRIVATE_USER_FRIEND_PHONE,           /** 手机号匹配好友 */
    API_REQ_POST_PRIVATE_USER_FRIEND_WEIBO,           /** 微博匹配好友 */
    API_REQ_POST_PRIVATE_USER_FRIEND_ALL,             /** 全平台匹配好友 */

    // 自主学习
    API_REQ_POST_LEARN_INDEX,                         /** 自主学习首页 */
    /**
     * RANK resolves to "/learn/rank/" and SUBJECT to "/learn/subject/", under the same "/learn/"
     * prefix as the index. TOPICS and COURSES resolve to "/selfstudy/topics/" and
     * "/selfstudy/courses/".
     */
    API_REQ_POST_SELFSTUDY_RANK,                      /** 自主学习排行榜 */
    API_REQ_POST_SELFSTUDY_SUBJECT,                   /** 获取分类 */
    API_REQ_POST_SELFSTUDY_TOPICS,
    API_REQ_POST_SELFSTUDY_COURSES,
    API_REQ_POST_SUBMIT_ANSWERS,                      /** 提交答案 */
    API_REQ_POST_SELF_COLLECT_QUSTION,                /** 收藏题目 */
    /**
     * GET_WRONG_QUESTION and GET_HISTORY_QUESTION resolve to "/selfstudy/getWrongQuestion/" and
     * "/selfstudy/getHistoryQuestion/". SUBJECT_ERROR and SUBJECT_PRACTIC below resolve to the
     * different paths "/selfstudy/wrongQuestions/" and "/selfstudy/history/". The similar names
     * therefore cover two separate pairs of endpoints.
     */
    API_REQ_POST_GET_WRONG_QUESTION,                  /** 获取错题 */
    API_REQ_POST_GET_HISTORY_QUESTION,                /** 获取练习记录 */
    API_REQ_POST_SELFSTUDY_QUESTION,
    /**
     * Resolves to "/selfstudy/removeWrongQuestion/". Removing from the homework wrong-book is the
     * separate constant API_REQ_POST_HW_DEL_ERROR_HOMEWORK, which resolves to
     * "/mstudent/homeworkWrong/removeWrong".
     */
    API_REQ_POST_REMOVE_WRONG_QUESTION,               /** 移除错题 */
    API_REQ_POST_SELFSTUDY_SUBJECT_PRACTIC,
    API_REQ_POST_SELFSTUDY_SUBJECT_ERROR,
    /**
     * Resolves to "/feedback/question/", under the feedback prefix rather than selfstudy.
     */
    API_REQ_POST_SELFSTUDY_SUBMIT_QUSTION_ERROR,      /** 题目纠错反馈 */
    
    /**
     * The comment list, add and delete constants resolve to "/selfstudy/comments/",
     * "/selfstudy/addComment/" and "/selfstudy/delComment/". TOPIC_QUESTION resolves to
     * "/selfstudy/topicQuestion/".
     */
    API_REQ_POST_SELFSTUDY_COMMENT_LIST,					/* 评测 评论列表*/
    API_REQ_POST_SELFSTUDY_COMMENT_ADD,					/* 评测 发送评论*/
    API_REQ_POST_SELFSTUDY_COMMENT_DEL,					/* 评测 删除评论*/
    API_REQ_POST_SELFSTUDY_TOPIC_QUESTION,				/* 评测补充题目*/

    // 学习模块接口
    API_REQ_POST_SELFSTUDY_NEW_QUESTIONS,                 /** 答题（新） */
    API_REQ_POST_SELFSTUDY_NEW_SUBMIT_ANSWERS,            /** 提交答案（新） */
    API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_LIST,       /** 题目解析列表（新） */
    API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_DETAIL,     /** 题目解析明细（新） */

    // 组队pk
    API_REQ_POST_PK_INDEX,
    API_REQ_POST_PK_MATCH,
    API_REQ_POST_PK_TALK_MESSAGE,                     /** 获取组队历史消息 */
    API_REQ_POST_PK_SEND_MESSAGE,                     /** 发送组内消息 */
    /**
     * START resolves to "pk/pickFoe/", TEAM_CHALLENGE to "pk/challenge/" and SEARCH to
     * "/pk/searchFoe/". TEAM_CHALLENGES resolves to "pk/challengers/", ACCEPT to "pk/accept/" and
     * REFUSE to "pk/refuse/". Of these six, only the search path starts with a slash.
     */
    API_REQ_POST_START_CHALLENGE,                     /** 发起随机挑战 */
    API_REQ_POST_TEAM_CHALLENGE,                      /** 发起指定挑战 */
    API_REQ_POST_SEARCH_CHALLENGE,                    /** 搜索对手 */
    API_REQ_POST_TEAM_CHALLENGES,                     /** 获取挑战我的团队列表 */
    API_REQ_POST_TEAM_CHALLENGES_ACCEPT,              /** 接受他人的挑战 */
    API_REQ_POST_TEAM_CHALLENGES_REFUSE,              /** 拒绝他人的挑战 */
    /**
     * Resolves to "/pk/setDefence/", the write side of the defence paths read by the next constant
     * and by API_REQ_POST_PK_GET_DEFEND_QUESTION.
     */
    API_REQ_POST_PK_SET_DEFENCE_QUESTION,             /** 设置防守题列表 */
    /**
     * This constant and API_REQ_POST_PK_GET_DEFEND_QUESTION share the same comment but resolve to
     * different paths. This one resolves to "/pk/getDefence/", the other to
     * "/pk/getDefenceQuestion/".
     */
    API_REQ_POST_PK_GET_DEFENCE,                      /** 获取防守题目 */
    /**
     * Resolves to "/pk/submitAnswer/". The 1v1 submit constant resolves to
     * "/one2one/submitAnswer/" instead, so the two answer submissions reach separate endpoints.
     */
    API_REQ_POST_PK_SUBMIT_QUESTIONS,                 /** 提交答案 */
    API_REQ_POST_PK_ATTACK_QUESTIONS,                 /** 获取组队挑战题目 */
    API_REQ_POST_PK_GET_DEFEND_QUESTION,              /** 获取防守题目 */
    /**
     * TIME_OUT resolves to "/pk/timeout/" and BATTLE_INFO to "/pk/battle/". NOTE_INFO resolves to
     * "/team/record/" and RANK_INFO to "/pk/rank/".
     */
    API_REQ_POST_PK_ATTACK_TIME_OUT,                  /** 挑战超时 */
    API_REQ_POST_PK_BATTLE_INFO,                      /** 获取组队挑战信息 */
    API_REQ_POST_PK_NOTE_INFO,                        /** 获取组队学习记录 */
    API_REQ_POST_PK_RANK_INFO,

    // 1v1
    API_REQ_POST_SOLO_INDEX,                          /** pk首页 */
    /**
     * Resolves to ONE2ONE_LIST_V2, "/one2one/list_v2/", the versioned list path.
     */
    API_REQ_POST_1VS1_LIST,                           /** 1v1列表 */
    /**
     * Declared in the 1v1 group, but resolves to "/pk/intro/" rather than to a "/one2one/" path.
     */
    API_REQ_POST_PK_INTRO,
    /**
     * First matching, second matching and cancelling are three separate requests. They resolve to
     * "/one2one/firstMatch/", "/one2one/secondMatch/" and "/one2one/cancelMatch/".
     */
    API_REQ_POST_SOLO_FIRST,                          /** 第一次匹配 */
    API_REQ_POST_SOLO_SECOND,                         /** 第二次匹配 */
    API_REQ_POST_SOLO_CANCLE,                         /** 取消匹配 */
    /**
     * RESULT resolves to "/one2one/result/", QUESTION to "/one2one/questions/" and SUBMIT_QUESTION
     * to "/one2one/submitAnswer/".
     */
    API_REQ_POST_1VS1_PK_RESULT,                      /** 1v1结果页 */
    API_REQ_POST_1VS1_PK_QUESTION,                    /** 1v1题目 */
    API_REQ_POST_1VS1_PK_SUBMIT_QUESTION,             /** 1v1提交答案 */
    API_REQ_POST_SOLO_RANK,
    /**
     * SCHOOL_NAME resolves to "/one2one/getSchools/" and SUBMIT_CERTINFO to "/one2one/certify/".
     * School search is API_REQ_POST_1VS1_SEARCH_SCHOOL, which resolves to
     * "/one2one/searchSchools/".
     */
    API_REQ_POST_SCHOOL_NAME,                         /** 学校列表 */
    API_REQ_POST_SUBMIT_CERTINFO,                     /** 认证 */
    /**
     * STUDENT_RANK resolves to "/one2one/pRank/", SCHOOL_RANK to "/one2one/sRank/" and
     * SCHOOL_PERSONAL_RANK to "/one2one/spRank/".
     */
    API_REQ_POST_SOLO_STUDENT_RANK,                   /** 个人排行榜 */
    API_REQ_POST_SOLO_SCHOOL_RANK,                    /** 学校排行榜 */
    API_REQ_POST_SOLO_SCHOOL_PERSONAL_RANK,           /** 同校个人积分排行榜 */
    /**
     * HISTORY resolves to "/one2one/history/". The three challenge constants after SEARCH_SCHOOL
     * resolve to "/one2one/challenge/", "/one2one/personMatch/" and "/one2one/searchPerson/".
     */
    API_REQ_POST_1VS1_PK_HISTORY,                     /** 1v1历史 */
    API_REQ_POST_1VS1_SEARCH_SCHOOL,                  /** 搜索学校 */
    API_REQ_POST_1VS1_CHALLENGE_DATA,                 /** 获取一对一挑战数据 */
    API_REQ_POST_1VS1_CHALLENGE_MATCH,                /** 一对一指定匹配 */
    API_REQ_POST_1VS1_SEARCH_STUDENT,                 /** 搜索一对一同学 */

    // 学习组
    API_REQ_POST_LEARN_TEAM_CONSOLIDATE,              /** 捐赠学习点 */
    API_REQ_POST_LEARN_TEAM_INFO,                     /** 获取学习组信息 */
    API_REQ_POST_LEARN_TEAM_DISSOLVE,                 /** 解散学习组 */
    API_REQ_POST_LEARN_TEAM_QUIT,                     /** 退出学习组 */
    API_REQ_POST_LEARN_TEAM_MEMBER_DELLETE,           /** 删除成员 */
    /**
     * SEARCH resolves to "/team/search/", APPLICANTS to "team/applicants/", MEMBER_ACCEPT to
     * "team/check/" and STUDY_GROUP_ADD to "/team/join/".
     */
    API_REQ_POST_SEARCH_STUDY_GROUP,                  /** 搜索学习组 */
    API_REQ_POST_LEARN_APPLICANTS,                    /** 申请加入学习组的人 */
    API_REQ_POST_LEARN_MEMBER_ACCEPT,                 /** 处理加入申请 */
    API_REQ_POST_STUDY_GROUP_ADD,                     /** 申请加入学习组 */

    // 我的主页
    API_REQ_POST_MY,
    API_REQ_POST_MY_QUESTION,
    API_REQ_POST_MY_ANSWER,
    API_REQ_POST_MY_TOPIC,
    API_REQ_POST_MY_POST,
    /**
     * Shares NOTICES, "user/notices/", with API_REQ_POST_COMMUNITY_MESSAGE_TOPICS. getPath returns
     * the same string for both constants.
     */
    API_REQ_POST_MY_NOTIFY,
    /**
     * WELCOME_DATA resolves to "/user/welcome/", SHARE_SUCCESS to "/mine/shareCallback/" and
     * THREE_LOGIN to "/user/login3rd/".
     */
    API_REQ_POST_WELCOME_DATA,                        /** 欢迎数据 */
    API_REQ_POST_SHARE_SUCCESS,                       /** 分享成功 */
    API_REQ_POST_THREE_LOGIN,                         /** 第三方登录 */
    /**
     * SIGN_IN resolves to "/mine/sign/", SIGN_IN_DETAIL to "/mine/signininfo/", SIGN_IN_WEEK to
     * "/mine/mondaySign/" and TASK_BOX to "/mine/missionbox/". The school-bar sign-in constant
     * resolves to "/bar/sign/" instead.
     */
    API_REQ_POST_SIGN_IN,                             /** 签到 */
    API_REQ_POST_SIGN_IN_DETAIL,                      /** 签到详情 */
    API_REQ_POST_TASK_BOX,                            /** 任务宝箱列表 */
    API_REQ_POST_SIGN_IN_WEEK,                        /** 本周签到信息 */
    /**
     * OTHER_USER resolves to "/user/info/", BLACK_USER to "/user/joinBlackList/" and
     * FEEDBACK_EVALUATE to "/feedback/like/".
     */
    API_REQ_POST_OTHER_USER,                          /** 其他用户信息 */
    API_REQ_POST_BLACK_USER,                          /** 加入黑名单 */
    API_REQ_POST_FEEDBACK_EVALUATE,                   /** 点赞评价 */
    /**
     * Resolves to "/statistic/offline", which has no trailing slash.
     */
    API_REQ_POST_STATISTIC,	/** 【全局】离线作业统计 */
    
    // 校园吧
  	// 校园吧首页
  	API_REQ_POST_SCHOOL_BAR_INDEX,
  	// 我关注的贴吧
  	API_REQ_POST_SCHOOL_BAR_COLLECT_LIST,
  	// 贴吧最近一周成就榜
  	API_REQ_POST_SCHOOL_BAR_ACHIEVEMENTS,
  	// 贴吧签到
  	API_REQ_POST_SCHOOL_BAR_TOPIC_SIGN,
  	// 吧主贴吧置顶
  	API_REQ_POST_SCHOOL_BAR_TOPIC_TOP,
  	// 吧主贴吧加精
  	API_REQ_POST_SCHOOL_BAR_TOPIC_BEST,
  	
  	// 班级空间
  	// 班级搜索
  	API_REQ_POST_MY_CLASS_SEARCH,
  	// 班级空间贴子列表
  	API_REQ_POST_CLASS_SPACE_LIST,
  	// 班级空间贴子详情
  	API_REQ_POST_CLASS_SPACE_DETAIL,
  	// 班级空间回复列表
  	API_REQ_POST_CLASS_SPACE_DETAIL_REPLY,
  	// 班级空间删除贴子
  	API_REQ_POST_CLASS_SPACE_DELETE,
  	// 班级空间回复
  	API_REQ_POST_CLASS_SPACE_SEND_REPLY,
  	
  	// 作业列表
  	API_REQ_POST_CLASS_STUDY_LIST,
  	// 班级空间作业详情
  	API_REQ_POST_CLASS_HOMEWORK_DETAIL,
  	// 班级空间作业排名情况
  	API_REQ_POST_CLASS_HOMEWORK_RANK,
  	
  	// 错题本相关
  	// 获取错题
  	API_REQ_POST_HW_RESET_ERROR_HOMEWORK,
  	// 删除错题
  	API_REQ_POST_HW_DEL_ERROR_HOMEWORK,
  	// 得到推荐题目
  	API_REQ_POST_HW_RECOMMEND_LIST,
  	// 错题去本子写解答
  	API_REQ_POST_HW_GO_ERROR,
  	// 得到错题关联题目
  	API_REQ_POST_HW_GET_SIMILARQUESTION,
  	// 得到错题列表
  	API_REQ_POST_HW_ERROR_BOOK_LIST,
  	// 保存草稿
  	API_REQ_POST_HW_SAVE_NOTE,
  	// 从拍照上传错题本
  	API_REQ_POST_SET_WRONG_BOOK,
  	
  	// 听力练习
  	API_REQ_POST_LISTEN_PRACTICE_LIST,
  	/**
  	 * Despite its name, LISTEN_LIST resolves to HOMEWORK_LISTEN_DETAIL,
  	 * "/mstudent/homework/listenDetail". The list path "/mstudent/homework/listenList" belongs to
  	 * API_REQ_POST_LISTEN_PRACTICE_LIST on the line above.
  	 */
  	API_REQ_POST_LISTEN_LIST,
  	/**
  	 * Resolves to "/mstudent/homework/submitListenAnswer".
  	 */
  	API_REQ_POST_LISTEN_SUBMIT,
  	
  	// 班级空间拍题上传作业
  	API_REQ_POST_OTO_GET_HOMEWORH_ID,

    // 校园圈子首页
    API_REQ_POST_FOLLOW_COMMUNITY_TOPICS,             /** 我关注的圈子列表 */

    // 校园话题列表
    API_REQ_POST_COMMUNITY_LIST_TOPICS,               /** 某圈子下的话题列表（贴子列表） */
    /**
     * DETAIL_TOPICS resolves to "topic/posts/", SEND_POST to "post/add/", REPLY_LIST to
     * "post/replies/" and REPLY_ITEM_USER to "post/reply/". The list constant above resolves to
     * "group/topics/".
     */
    API_REQ_POST_COMMUNITY_DETAIL_TOPICS,             /** 圈子话题贴子内容以及回复列表 */
    API_REQ_POST_COMMUNITY_DETAIL_SEND_POST,          /** 外发帖子 */
    API_REQ_POST_COMMUNITY_POST_REPLY_LIST,           /** 内发帖子列表 */
    API_REQ_POST_COMMUNITY_POST_REPLY_ITEM_USER,      /** 发送信息 */
    /**
     * TOPIC_DELETE resolves to "topic/delete/" and POST_DELETE to "post/delete/", one path for
     * each level of content.
     */
    API_REQ_POST_COMMUNITY_TOPIC_DELETE,              /** 删除贴子 */
    API_REQ_POST_COMMUNITY_POST_DELETE,               /** 删除内发帖子 */

    /**
     * MESSAGE_TOPICS resolves to NOTICES, READ to NOTICE_READ and READ_ALL to
     * "user/noticeReadAll/". All three sit under "user/", not under a community prefix.
     */
    API_REQ_POST_COMMUNITY_MESSAGE_TOPICS,            /** 消息列表 */
    API_REQ_POST_COMMUNITY_MESSAGE_READ,              /** 阅读消息 */
    API_REQ_POST_COMMUNITY_MESSAGE_READ_ALL,          /** 阅读全部的消息未读为已读 */
    /**
     * Resolves to "feedback/reportSpam/".
     */
    API_REQ_POST_COMMUNITY_REPORT,                    /** 举报和评分 */
    /**
     * PERSON_TALK resolves to "/chat/messages/". CHAT_MESSAGE_LIST, the last constant, resolves to
     * "chat/list/", and MESSAGE_CHAT_DELETE resolves to "chat/delete/".
     */
    API_REQ_POST_PERSON_TALK,                         /** 私信消息内容 */
    /**
     * COLLECT_AND_FANS resolves to "/user/focusOrFanList/" and COLLECT to "/user/focus/".
     */
    API_REQ_POST_COLLECT_AND_FANS,                        /** 关注和粉丝列表 */
    API_REQ_POST_COLLECT,                              /** 关注 */
    /**
     * Resolves to "group/index/". The followed-groups list constant resolves to "group/follow/".
     */
    API_REQ_POST_COMMUNITY_HOME,                      /** 校园社区群组首页 */
    API_REQ_POST_COMMUNITY_MESSAGE_CHAT_DELETE,       /** 私信消息的删除 */

    /**
     * FRIEND_LIST resolves to "/friend/index/" and FRIENDS_DETAIL_LIST to "/friend/recommend/".
     */
    API_REQ_POST_DISCOVERY_FRIEND_LIST,			 /* 发现-新好友列表 */
    API_REQ_POST_DISCOVERY_FRIENDS_DETAIL_LIST,	 /* 发现-发现好友 */

  	// 查询单个贴吧
  	API_REQ_POST_SCHOOL_BAR_GROUP_INFO,
  	// 查询贴吧
  	API_REQ_POST_SCHOOL_BAR_SEARCH,

    // 校园私信
    API_REQ_POST_COMMUNITY_CHAT_MESSAGE_LIST;         /** 校园聊天消息(最新消息) */
    
    
    // 登陆和注册
    private final static String GET_VERIFY_CODE = "user/getVerifyCode/"; /** 注册获取验证码 */
    /**
     * The path constants are private, so code outside the enum reaches them only through getPath.
     * Being static final strings set from literals, they are compile-time constants, and they hold
     * their values before the static block reads them.
     */
    private final static String REGISTER = "user/register/"; /** 注册 */
    private final static String GET_FORGOT_PW_VERIFY_CODE = "user/getForgotPwVerifyCode/"; /** 修改密码获取验证码 */
    private final static String PASSWORD_UPDATE = "user/passwordUpdate/"; /** 修改密码 */
    private final static String LOGIN = "user/login/"; /** 登陆 */

    /**
     * BASE_SAVE is put for API_REQ_POST_SETING_CLASS_SAVE. NOTICES on the next line is put for two
     * different keys in the static block.
     */
    private final static String BASE_SAVE = "learninfo/baseSave/"; /** 设置学段 */
    private final static String NOTICES = "user/notices/"; /** 消息列表 */
    private final static String NOTICE_READ = "user//noticeRead/"; /** 阅读消息 */
    private final static String NOTICE_READ_ALL = "user/noticeReadAll/"; /** 阅读全部的消息未读为已读 */

    /** 圈子首页 */
    private final static String GROUP_FOLLOW = "group/follow/"; /** 用户关注的圈子列表 */
    private final static String GET_MOBILE_UPDATE_VERIFY_CODE = "user/getMobileUpdateVerifyCode/"; /** 修改绑定手机号获取验证码 */
    private final static String MOBILE_UPDATE = "user/mobileUpdate/"; /** 修改绑定手机号提交验证码 */

    private final static String GROUP_INDEX = "group/index/"; /** 校园社区群组首页 */
    private final static String GROUP_TOPICS = "group/topics/"; /** 群组下的话题列表 */
    private final static String TOPIC_POSTS = "topic/posts/"; /** 话题下的帖子列表 */
    private final static String POST_ADD = "post/add/"; /** 发帖 */
    private final static String POST_REPLIES = "post/replies/"; /** 帖子下的回复列表 */
    private final static String POST_REPLY = "post/reply/"; /** 用户回复 */
    private final static String TOPIC_DELETE = "topic/delete/"; /** 删除话题 */
    private final static String POST_DELETE = "post/delete/"; /** 删除帖子 */
    private final static String REPORT_SPAM = "feedback/reportSpam/"; /** 举报和评分 */
    private final static String CHAT_LIST = "chat/list/"; /** 校园社区私信内容 */
    private final static String CHAT_DELETE = "chat/delete/"; /** 删除消息 */

    /** 问答模块 */
    private final static String QUESTION_LIST = "question/list/"; /** 问答列表 */
    private final static String ANSWER_LIST = "answer/list/"; /** 回答列表 */
    //自主学习
    private final static String SELFSTUDY_GET_HISTORY_QUESTION = "/selfstudy/getHistoryQuestion/";  //获取练习记录 
    private final static String FEEDBACK_QUESTION = "/feedback/question/";  //题目纠错反馈 
	
    /** pk相关 */
	private final static String PK_SET_DEFENCE = "/pk/setDefence/";
	private final static String PK_GET_DEFENCE = "/pk/getDefence/";
	private final static String PK_SUBMIT_ANSWER = "/pk/submitAnswer/";
	private final static String PK_ATTACK = "/pk/attack/";
	private final static String PK_GET_DEFENCE_QUESTION ="/pk/getDefenceQuestion/";
	private final static String PK_TIMEOUT ="/pk/timeout/";
	private final static String PK_BATTLE ="/pk/battle/";
	private final static String TEAM_RECORD = "/team/record/";
	private final static String PK_RANK = "/pk/rank/";
	
	private final static String PK_INDEX = "/pk/index/";
	private final static String TEAM_MESSAGES = "/team/messages/";
	private final static String TEAM_SEND_MSG ="/team/sendMsg/";
	private final static String PK_MATCH = "/pk/match/";
	
	/** 组队学习 */
	private final static String PK_PICK_FOE = "pk/pickFoe/";      //发起随机挑战
	private final static String PK_CHALLENGE = "pk/challenge/";      //发起指定挑战
	private final static String PK_CHALLENGERS = "pk/challengers/";
	private final static String PK_ACCEPT = "pk/accept/";
	private final static String PK_REFUSE = "pk/refuse/";
	private final static String TEAM_DONATE = "/team/donate/";
	private final static String TEAM_INFO = "team/info/";  //获取我的学习小组详细信息
	private final static String TEAM_DISSOLVE = "team/dissolve/";  //解散学习小组
	private final static String TEAM_KICK = "team/kick/";  //踢出某个成员
	private final static String TEAM_APPLICANTS = "team/applicants/"; //申请加入小组的人
	private final static String TEAM_CHECK = "team/check/"; //处理对应的学生
	
	
	private final static String ANSWER_DETAIL = "answer/detail/"; /** 回答详情 */
    private final static String QUESTION_ADD = "question/add/"; /** 新增问题 */
    private final static String QUESTION_ANSWER = "/question/answer/"; /** 添加补充回答 */
    private final static String ANSWER_REPLY = "/answer/reply/"; /** 回答追问 */
    private final static String ACCEPT_ANSWER = "/question/acceptAnswer/"; /** 采纳答案 */
    
    /**
     * COLLEGES sits under "static/" rather than "learninfo/", although its enum constant belongs
     * to the grade and textbook settings group.
     */
    private final static String COLLEGES = "static/colleges/"; /** 获取学校信息 */
    private final static String USER_TEXTBOOKS = "learninfo/userTextbooks/"; /** 所有教材版本的列表 */
    private final static String TEXTBOOK_OPTIONS = "learninfo/textbookOptions/"; /** 获取对应年级的教材版本列表 */
    private final static String LEARNINFO_SAVE = "learninfo/save/"; /** 设定学习信息（学段，上传教材版本） */
    private final static String LEARNINFO_GET = "learninfo/get/"; /** 用户学段自定义 */
    private final static String SUGGEST = "feedback/suggest/";  //意见反馈
    
    private final static String SEARCH_CONTACTS = "friend/searchContacts/";
    private final static String MATCH_WEIBO = "friend/matchWeibo/";
    private final static String FRIEND_SEARCH = "friend/search/";
    
  //自主学习
  	private final static String LEARN_INDEX = "/learn/index/";
  	/**
  	 * The self-study paths split across two prefixes. LEARN_INDEX, LEARN_RANK and LEARN_SUBJECT
  	 * sit under "/learn/", and the others in this block sit under "/selfstudy/".
  	 */
  	private final static String LEARN_RANK = "/learn/rank/";
  	private final static String LEARN_SUBJECT = "/learn/subject/";
  	private final static String SELFSTUDY_TOPICS = "/selfstudy/topics/";
  	private final static String SELFSTUDY_COURSES = "/selfstudy/courses/";
  	private final static String SELFSTUDY_HISTORY = "/selfstudy/history/";
  	private final static String SELFSTUDY_WRONG_QUESTIONS = "/selfstudy/wrongQuestions/";
  	private final static String SELFSTUDY_QUESTION = "/selfstudy/question/";
  	private final static String SELFSTUDY_SUBMIT_ANSWER = "/selfstudy/submitAnswer/";
  	private final static String SELFSTUDY_FAVORITE = "/selfstudy/favorite/";    //自主学习收藏题目
  	private final static String SELFSTUDY_GET_WRONG_QUESTION = "/selfstudy/getWrongQuestion/"; //获取错题
  	private final static String SELFSTUDY_REMOVE_WRONG_QUESTION = "/selfstudy/removeWrongQuestion/"; //移除错题
  	
  	//pk 
  	private final static String ONE2ONE_SCHOOL_PERSONAL_RANK = "/one2one/spRank/";  //同校个人积分排行榜
  	private final static String ONE2ONE_SUBMIT_ANSWER = "/one2one/submitAnswer/";  //pk提交答案
  	private final static String ONE2ONE_GET_SCHOOLS = "/one2one/getSchools/";   
  	private final static String ONE2ONE_CERTIFY = "/one2one/certify/";   
  	private final static String ONE2ONE_HISTORY = "/one2one/history/";
  	private final static String ONE2ONE_SEARCH_SCHOOLS = "/one2one/searchSchools/";    //搜索学校
  	
  	
  	/**
  	 * USER_LOGIN_3RD and the three ONE2ONE paths after MINE_SHARE_CALLBACK back the third-party
  	 * login, challenge-data, targeted-match and student-search constants.
  	 */
  	private final static String USER_WELCOME = "/user/welcome/";   //欢迎数据
	private final static String MINE_SHARE_CALLBACK = "/mine/shareCallback/";   //分享后
	private final static String USER_LOGIN_3RD = "/user/login3rd/";
	private final static String ONE2ONE_CHALLENGE = "/one2one/challenge/";
	private final static String ONE2ONE_PERSON_MATCH = "/one2one/personMatch/";
	private final static String ONE2ONE_SEARCH_PERSON = "/one2one/searchPerson/";
	private final static String QUESTION_INDEX = "/question/index/";
	private final static String QUESTION_MENU = "/question/menu/";
	
	/**
	 * The PHOTO_QUESTION paths back the constants API_REQ_POST_ANSWER_HISTORY, _DELETE and
	 * _DELETE_ALL. When tracing these requests, search by path name rather than by enum name.
	 */
	private final static String PHOTO_QUESTION_HISTORY = "/photoQuestion/history/";
	private final static String PHOTO_QUESTION_DELETE = "/photoQuestion/delete/";
	private final static String PHOTO_QUESTION_DELETE_ALL = "/photoQuestion/deleteAll/";
	private final static String CHAT_MESSAGES = "/chat/messages/";   //私信消息内容的获取

	/** 关注和粉丝列表 */
	private final static String USER_FOCUS_OR_FAN_LIST = "/user/focusOrFanList/";
	/** 关注 */
	private final static String USER_FOCUS = "/user/focus/";

	/** 自主学习 评论 */
	private final static String SELFSTUDY_COMMENTS = "/selfstudy/comments/"; /* 评论列表*/
	private final static String SELFSTUDY_ADD_COMMENT = "/selfstudy/addComment/"; /* 发送评论*/
	private final static String SELFSTUDY_DEL_COMMENT = "/selfstudy/delComment/"; /* 删除评论*/
	private final static String SELFSTUDY_TOPIC_QUESTION = "/selfstudy/topicQuestion/"; /* 评测补充题目*/
	
	/** 发现-新好友列表 */
	private final static String FRIEND_INDEX = "/friend/index/";
	/** 发现-好友推荐 */
	private final static String FRIEND_RECOMMEND = "/friend/recommend/";
	
	/** 组队学习-搜索学习组 */
	private final static String TEAM_SEARCH = "/team/search/";
	/** 搜索对手 */
    private final static String PK_SEARCH_FOE = "/pk/searchFoe/";
    /** 组队学习 加入  */
    private final static String TEAM_JOIN = "/team/join/";
    /** 组队学习 -退出 */
    private final static String TEAM_QUIT = "/team/quit/";
    
    /** 我的 */
    /** 获取我的页面中的全部相关数据包括最新的问题，答案，话题，贴子 */
    private final static String MINE_INDEX = "/mine/index/";
	/** 获取我的问题 */
	private final static String MINE_QUESTIONS = "/mine/questions/";
	/** 获取我的答案列表 */
	private final static String MINE_ANSWERS = "/mine/answers/";

	/** 获取我的话题列表 */
	private final static String MINE_TOPICS = "/mine/topics/";

	/** 获取我的贴子列表 */
	private final static String MINE_POSTS = "/mine/posts/";

	/** 签到 */
	private final static String MINE_SIGN = "/mine/sign/";
	
	/**  获取这周的签到信息 */
	private final static String MINE_MONDAY_SIGN = "/mine/mondaySign/";
	
	/**  获取签到详情 */
	private final static String MINE_SIGNIN_INFO = "/mine/signininfo/";

	/**  获取任务宝箱列表 */
	private final static String MINE_MISSIONBOX = "/mine/missionbox/";

	/** 其他用户信息 */
	private final static String USER_INFO = "/user/info/";
	/** 加入黑名单 */
	private final static String USER_JOIN_BLACK_LIST = "/user/joinBlackList/";
	/** 点赞评价 */
	private final static String FEEDBACK_LIKE = "/feedback/like/";

    /** 班级作业 */
    /** 单词卡片 */
    private final static String HOMEWORK_WORD_CARD = "/mstudent/homework/wordCard";
    
    /** 作业详情 */
    private final static String HOMEWORK_DETAIL = "/mstudent/homework/detail";
    
    /** 单词分类列表 */
    private final static String HOMEWORK_WORD_LIST = "/mstudent/homework/wordList";
    
    /** 听力分类列表 */
    private final static String HOMEWORK_LISTEN_LIST = "/mstudent/homework/listenList";
    
    /** 听力详情 */
    private final static String HOMEWORK_LISTEN_DETAIL = "/mstudent/homework/listenDetail";
   
	/** 单词测验题目 */
    private final static String HOMEWORK_WORD_EXAM_QUESTIONS = "/mstudent/homework/wordExamQuestions";
    
    /** 提交单词测验答案*/
    private final static String HOMEWORK_SUBMIT_WORD_EXAM_ANSWER = "/mstudent/homework/submitWordExamAnswer";
    
    /** 提交听力答案*/
    private final static String HOMEWORK_SUBMIT_LISTEN_ANSWER = "/mstudent/homework/submitListenAnswer";
    
    /** 单词练习题目 */
    private final static String HOMEWORK_WORD_PRACTICE_QUESTIONS = "/mstudent/homework/wordPracticeQuestions";

    /** 同步题目 */
    private final static String PAPER_SYNC_QUESTIONS = "/mstudent/homeworkPaper/syncQuestions";
    
    /** 提交同步答案 */
    private final static String PAPER_SUBMIT_SYNC_ANSWER = "/mstudent/homeworkPaper/submitSyncAnswer";
    
    /** 查找作业 */
    private final static String PAPER_FIND_HOMEWORK = "/mstudent/homeworkPaper/findHomework";
    
    /** 获取题目图片 */
    private final static String PAPER_GET_QUESTION_PIC = "/mstudent/homeworkPaper/getQuestionPic";
    
    /** 删除题目图片 */
    private final static String PAPER_DELETE_QUESTION_PIC = "/mstudent/homeworkPaper/deleteQuestionPic";
    
    /** 加入错题 */
    private final static String PAPER_ADD_WRONG_QUESTION = "/mstudent/homeworkPaper/addWrongQuestion";
    
    /** 获取错题 */
    private final static String WRONG_GET_WRONG_QUESTION = "mstudent/homeworkWrong/getWrongQuestion";
    
    /** 移除错题 */
    private final static String WRONG_REMOVE = "/mstudent/homeworkWrong/removeWrong";
    
    /** 推荐题目 */
    private final static String WRONG_SIMILAR_QUESTION_LIST = "/mstudent/homeworkWrong/getSimilarQuestionList";
    
    /** 错题去本子写解答 */
    private final static String PAPER_SET_WRONG_ADDITION = "/mstudent/homeworkPaper/setWrongAddition";
    
    /** 错题关联题目 */
    private final static String WRONG_SIMILAR_QUESTION_2 = "mstudent/homeworkWrong/getSimilarQuestion2";
    
    /** 错题本 */
    /** 获取草稿 */
    private final static String PAPER_GET_NOTE = "/mstudent/homeworkPaper/getNote";
    
    /** 错题列表 */
    private final static String WRONG_INDEX = "/mstudent/homeworkWrong/index";
    
    /** 保存草稿 */
    private final static String PAPER_SAVE_NOTE = "/mstudent/homeworkPaper/saveNote";
    
    /** 错题本拍照 */
    private final static String PAPER_SET_WRONG_ADDITION_2 = "/mstudent/homeworkPaper/setWrongAddition";
 
    /** 普通作业 */
    /** 离线作业统计 */
    private final static String STATISTIC_OFFLINE = "/statistic/offline";
 
    /** 自主学习 */
    /**自主学习答题*/
    private final static String LEARN_QUESTION = "/learn/question/";
    
    /**自主学习提交答案*/
    private final static String LEARN_SUBMIT_ANSWER = "/learn/submitAnswer/";
    
    /** 自主学习题目列表*/
    private final static String LEARN_FILLING_LIST = "/learn/fillingList/";
    
    /** 自主学习题目详情*/
    private final static String LEARN_FILLING_QUESTION = "/learn/fillingQuestion/";
  	
    /** 1V1 */
    private final static String ONE2ONE_INDEX = "/one2one/index/";
    /**
     * ONE2ONE_LIST_V2 backs API_REQ_POST_1VS1_LIST. The other 1V1 paths here carry no version
     * segment.
     */
    private final static String ONE2ONE_LIST_V2 = "/one2one/list_v2/";
    private final static String ONE2ONE_CANCEL_MATCH = "/one2one/cancelMatch/";
    private final static String ONE2ONE_RESULT = "/one2one/result/";
    private final static String PK_INTRO = "/pk/intro/";
    private final static String ONE2ONE_QUESTIONS = "/one2one/questions/";
    private final static String ONE2ONE_FIRST_MATCH = "/one2one/firstMatch/";
    private final static String ONE2ONE_SECOND_MATCH = "/one2one/secondMatch/";
    /** 1V1排行榜 */
   	private final static String ONE2ONE_PERSONAL_RANK = "/one2one/pRank/";
  	/**
  	 * ONE2ONE_PERSONAL_RANK and ONE2ONE_SCHOOL_RANK serve the student rank and school rank
  	 * constants. The same-school personal rank uses "/one2one/spRank/", declared earlier.
  	 */
  	private final static String ONE2ONE_SCHOOL_RANK = "/one2one/sRank/";
  	
    /** 班级空间 */
    /** 学生删除回复 */
    private final static String CLAZZ_ZONE_DELETE = "/mClazzZone/delete/";
    /** 学生回复老师的帖子 */
    private final static String CLAZZ_ZONE_ADD_POST = "/mClazzZone/addPost/";

    /** 校园吧 */
	/** 校园吧首页 */
	private final static String BAR_INDEX = "/bar/index";
	/** 我关注的贴吧 */
	private final static String BAR_MORE_FOLLOWS = "/bar/moreFollows";
	/** 查询单个贴吧 */
	private final static String GROUP_INFO = "/group/info/";
	/** 查询贴吧 */
	private final static String BAR_SEARCH = "/bar/search/";
	/** 加关注 */
	private final static String GROUP_FOLLOW_2 = "/group/follow/";
	/** 贴吧签到 */
	private final static String BAR_SIGN = "/bar/sign/";
	/** 吧主贴吧置顶 */
	private final static String TOPIC_SET_TOP = "/topic/setTop/";
	/** 吧主贴吧加精 */
	private final static String TOPIC_SET_BEST = "/topic/setBest/";
	/** 贴吧最近一周成就榜 */
	private final static String BAR_ACHIEVEMENTS = "/bar/achievements/";

    /** 个人中心 */
    /** 编辑昵称 */
    private final static String USER_UPDATE_NICK_NAME = "/user/updateNickName/";
    /** 班级详情 */
	private final static String MCLAZZ_DETAIL = "/mclazz/detail/";
	/** 班级搜索 */
	private final static String MCLAZZ_SEARCH = "/mclazz/search/";
	/** 加入班级 */
	private final static String MCLAZZ_JOIN = "/mclazz/join/";
	/** 退出班级 */
	private final static String MCLAZZ_QUIT = "/mclazz/quit/";
	/** 班级列表 */
	private final static String MCLAZZ_MINE = "/mclazz/mine/";
	/** 班级同学列表 */
	private final static String MCLAZZ_STUDENTS = "/mclazz/students/";
	/** 获取作业列表 */
	private final static String MSTUDENT_HOMEWORK_MINE = "/mstudent/homework/mine/";
	/** 获取班级空间列表 */
	private final static String CLAZZ_ZONE_TOPICS = "/mClazzZone/topics/";
	/** 获取班级空间贴子详情 */
	private final static String CLAZZ_ZONE_POSTS = "/mClazzZone/posts/";
	/** 获取班级空间具体回复列表 */
	private final static String CLAZZ_ZONE_REPLIES = "/mClazzZone/replies/";
	/** 班级作业排行榜 */
	private final static String HOMEWORK_RANK = "/mstudent/homework/rank";
  	
  	/**
  	 * Lookup table read by getPath. It must stay above the static block, because static
  	 * initializers run in text order after the enum constants are built; a block placed first
  	 * would call put on a null field and fail class initialization. A HashMap keeps one value per
  	 * key, so a second put for the same constant would replace the first path.
  	 */
  	private static HashMap<ApiRequestType, String> pathsByRequest = new HashMap<ApiRequestType, String>();  
    static {    	
    	// PAPER_SET_WRONG_ADDITION_2 holds the same string as PAPER_SET_WRONG_ADDITION.
    	// API_REQ_POST_SET_WRONG_BOOK here and API_REQ_POST_HW_GO_ERROR four lines below therefore
    	// both resolve to "/mstudent/homeworkPaper/setWrongAddition".
    	pathsByRequest.put(API_REQ_POST_SET_WRONG_BOOK, PAPER_SET_WRONG_ADDITION_2); 
    	pathsByRequest.put(API_REQ_POST_HW_SAVE_NOTE, PAPER_SAVE_NOTE); 
    	pathsByRequest.put(API_REQ_POST_HW_ERROR_BOOK_LIST, WRONG_INDEX); 
    	// WRONG_SIMILAR_QUESTION_2 here and WRONG_GET_WRONG_QUESTION at the RESET entry are the
    	// two paths without a leading slash in this wrong-book group. An example is
    	// "mstudent/homeworkWrong/getSimilarQuestion2".
    	pathsByRequest.put(API_REQ_POST_HW_GET_SIMILARQUESTION, WRONG_SIMILAR_QUESTION_2); 
    	pathsByRequest.put(API_REQ_POST_HW_GO_ERROR, PAPER_SET_WRONG_ADDITION); 
    	// The recommend list resolves to "/mstudent/homeworkWrong/getSimilarQuestionList", while
    	// the similar-question constant two lines up resolves to ".../getSimilarQuestion2". These
    	// are two distinct endpoints.
    	pathsByRequest.put(API_REQ_POST_HW_RECOMMEND_LIST, WRONG_SIMILAR_QUESTION_LIST); 
    	pathsByRequest.put(API_REQ_POST_HW_DEL_ERROR_HOMEWORK, WRONG_REMOVE); 
    	// Despite RESET in its name, this key resolves to the getWrongQuestion path under
    	// "mstudent/homeworkWrong/".
    	pathsByRequest.put(API_REQ_POST_HW_RESET_ERROR_HOMEWORK, WRONG_GET_WRONG_QUESTION); 
    	pathsByRequest.put(API_REQ_POST_LISTEN_SUBMIT, HOMEWORK_SUBMIT_LISTEN_ANSWER); 
    	pathsByRequest.put(API_REQ_POST_LISTEN_LIST, HOMEWORK_LISTEN_DETAIL); 
    	pathsByRequest.put(API_REQ_POST_LISTEN_PRACTICE_LIST, HOMEWORK_LISTEN_LIST); 
    	// MSTUDENT_HOMEWORK_MINE, "/mstudent/homework/mine/", ends with a slash, unlike the other
    	// "/mstudent/homework/" paths put in this block.
    	pathsByRequest.put(API_REQ_POST_CLASS_STUDY_LIST, MSTUDENT_HOMEWORK_MINE); 
    	// The class-space constants resolve under "/mClazzZone/". SPACE_LIST resolves to topics,
    	// DETAIL to posts, DETAIL_REPLY to replies, DELETE to delete and SEND_REPLY to addPost.
    	pathsByRequest.put(API_REQ_POST_CLASS_SPACE_LIST, CLAZZ_ZONE_TOPICS); 
    	pathsByRequest.put(API_REQ_POST_CLASS_SPACE_DETAIL, CLAZZ_ZONE_POSTS); 
    	pathsByRequest.put(API_REQ_POST_CLASS_SPACE_DETAIL_REPLY, CLAZZ_ZONE_REPLIES); 
    	pathsByRequest.put(API_REQ_POST_CLASS_SPACE_DELETE, CLAZZ_ZONE_DELETE); 
    	pathsByRequest.put(API_REQ_POST_CLASS_SPACE_SEND_REPLY, CLAZZ_ZONE_ADD_POST); 
    	pathsByRequest.put(API_REQ_POST_CLASS_HOMEWORK_DETAIL, HOMEWORK_DETAIL); 
    	pathsByRequest.put(API_REQ_POST_CLASS_HOMEWORK_RANK, HOMEWORK_RANK); 
    	pathsByRequest.put(API_REQ_POST_UPDATE_NICK_NAME, USER_UPDATE_NICK_NAME); 
    	
        // 注册模块
        pathsByRequest.put(API_REQ_POST_REGISTER_CODE, GET_VERIFY_CODE);
        pathsByRequest.put(API_REQ_POST_REGISTER_PWD, REGISTER);
        pathsByRequest.put(API_REQ_POST_MODIFY_CODE, GET_FORGOT_PW_VERIFY_CODE);
        pathsByRequest.put(API_REQ_POST_MODIFY_PWD, PASSWORD_UPDATE);
        pathsByRequest.put(API_REQ_POST_LOGIN, LOGIN);
        
        // 圈子首页
        pathsByRequest.put(API_REQ_POST_FOLLOW_COMMUNITY_TOPICS, GROUP_FOLLOW);
        // NOTICES is put for this key and again for API_REQ_POST_MY_NOTIFY further down. The map
        // holds one value per key, not one key per value, so sharing a path string between keys is
        // allowed.
        pathsByRequest.put(API_REQ_POST_COMMUNITY_MESSAGE_TOPICS, NOTICES);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_MESSAGE_READ, NOTICE_READ);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_MESSAGE_READ_ALL, NOTICE_READ_ALL);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_HOME, GROUP_INDEX);

        // 问答模块
        pathsByRequest.put(API_REQ_POST_QUESTION_LIST, QUESTION_LIST);
        pathsByRequest.put(API_REQ_POST_ANSWER_LIST, ANSWER_LIST);
        //添加问题
        pathsByRequest.put(API_REQ_POST_QUESTING_ADD, QUESTION_ADD);       
        pathsByRequest.put(API_REQ_POST_ANSWER_DETAIL, ANSWER_DETAIL);
        //添加补充回答
        pathsByRequest.put(API_REQ_POST_QUESTION_ANSWER, QUESTION_ANSWER);
        //添加追问
        pathsByRequest.put(API_REQ_POST_ANSWER_REPLY, ANSWER_REPLY);
        //采纳某个回答为最佳答案
        pathsByRequest.put(API_REQ_POST_ACCEPT_ANSWER, ACCEPT_ANSWER);
        //同学问答包含标签的首页
        pathsByRequest.put(API_REQ_POST_ANSWER_INDEX, QUESTION_INDEX);
        //顶部导航
        pathsByRequest.put(API_REQ_POST_ANSWER_MENU, QUESTION_MENU);
        //拍题历史
        pathsByRequest.put(API_REQ_POST_ANSWER_HISTORY, PHOTO_QUESTION_HISTORY);
        //删除拍题记录
        pathsByRequest.put(API_REQ_POST_ANSWER_DELETE, PHOTO_QUESTION_DELETE);
        //删除全部拍题记录
        pathsByRequest.put(API_REQ_POST_ANSWER_DELETE_ALL, PHOTO_QUESTION_DELETE_ALL);
        

        // 校园话题列表
        pathsByRequest.put(API_REQ_POST_COMMUNITY_LIST_TOPICS, GROUP_TOPICS);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_DETAIL_TOPICS, TOPIC_POSTS);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_DETAIL_SEND_POST, POST_ADD);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_POST_REPLY_LIST, POST_REPLIES);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_POST_REPLY_ITEM_USER, POST_REPLY);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_TOPIC_DELETE, TOPIC_DELETE);
        pathsByRequest.put(API_REQ_POST_COMMUNITY_POST_DELETE, POST_DELETE);

        // 举报和评分
        pathsByRequest.put(API_REQ_POST_COMMUNITY_REPORT, REPORT_SPAM);
        
        // The chat list and chat delete entries sit in the community section, separate from
        // API_REQ_POST_PERSON_TALK, which is put later with "/chat/messages/".
        pathsByRequest.put(API_REQ_POST_COMMUNITY_CHAT_MESSAGE_LIST, CHAT_LIST);
        
        pathsByRequest.put(API_REQ_POST_COMMUNITY_MESSAGE_CHAT_DELETE, CHAT_DELETE);
        

        // 学段年级设置
        pathsByRequest.put(API_REQ_POST_PRIVATE_STUDY_COLLEGE_INFO, COLLEGES);
        pathsByRequest.put(API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK, USER_TEXTBOOKS);
        pathsByRequest.put(API_REQ_POST_PRIVATE_STUDY_USER_TEXTBOOK_VERSION, TEXTBOOK_OPTIONS);
        pathsByRequest.put(API_REQ_POST_PRIVATE_STUDY_SETING_SAVE, LEARNINFO_SAVE);
        pathsByRequest.put(API_REQ_POST_PRIVATE_STUDY_INFO, LEARNINFO_GET);
                
        // 意见反馈
        pathsByRequest.put(API_REQ_POST_PRIVATE_USER_OPINION, SUGGEST);
 
        // 修改学段
        pathsByRequest.put(API_REQ_POST_SETING_CLASS_SAVE, BASE_SAVE);

        // 私人定制 手机号匹配
        pathsByRequest.put(API_REQ_POST_PRIVATE_USER_FRIEND_PHONE, SEARCH_CONTACTS);
        // 微博匹配
        pathsByRequest.put(API_REQ_POST_PRIVATE_USER_FRIEND_WEIBO, MATCH_WEIBO);
        // 全平台匹配
        pathsByRequest.put(API_REQ_POST_PRIVATE_USER_FRIEND_ALL, FRIEND_SEARCH);
        
        //学习模块接口
        
        //自主
        pathsByRequest.put(API_REQ_POST_LEARN_INDEX, LEARN_INDEX);
        // SELFSTUDY_QUESTION and SELFSTUDY_SUBMIT_ANSWER here serve the older self-study flow. The
        // newer LEARN_QUESTION and LEARN_SUBMIT_ANSWER entries are put near the end of the block
        // under different keys.
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_RANK, LEARN_RANK);
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_QUESTION, SELFSTUDY_QUESTION);
        pathsByRequest.put(API_REQ_POST_SUBMIT_ANSWERS, SELFSTUDY_SUBMIT_ANSWER);
        pathsByRequest.put(API_REQ_POST_SELF_COLLECT_QUSTION, SELFSTUDY_FAVORITE);
        
        //获取错题
        pathsByRequest.put(API_REQ_POST_GET_WRONG_QUESTION, SELFSTUDY_GET_WRONG_QUESTION);
        //移除错题
        pathsByRequest.put(API_REQ_POST_REMOVE_WRONG_QUESTION, SELFSTUDY_REMOVE_WRONG_QUESTION);
        
        // Puts FEEDBACK_QUESTION, "/feedback/question/", for the question-error report constant.
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_SUBMIT_QUSTION_ERROR, FEEDBACK_QUESTION);
        
        //获取练习记录
        pathsByRequest.put(API_REQ_POST_GET_HISTORY_QUESTION, SELFSTUDY_GET_HISTORY_QUESTION);
        
        //获取分类
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_SUBJECT, LEARN_SUBJECT);
        // TOPICS and COURSES map to selfstudy paths. SUBJECT_PRACTIC and SUBJECT_ERROR map to
        // "/selfstudy/history/" and "/selfstudy/wrongQuestions/".
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_TOPICS, SELFSTUDY_TOPICS);
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_COURSES, SELFSTUDY_COURSES);
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_SUBJECT_PRACTIC, SELFSTUDY_HISTORY);
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_SUBJECT_ERROR, SELFSTUDY_WRONG_QUESTIONS);
        
        //pk 列表
        pathsByRequest.put(API_REQ_POST_PK_INDEX, PK_INDEX);
        // PK_INDEX and PK_MATCH are put here. The pk battle entries follow in the "组对" section.
        pathsByRequest.put(API_REQ_POST_PK_MATCH, PK_MATCH);
        // TEAM_INFO is put in the pk section, away from the other team entries. Where a put
        // appears in the block has no effect on lookup; only the key decides the result.
        pathsByRequest.put(API_REQ_POST_LEARN_TEAM_INFO, TEAM_INFO);  //获取学习组信息
       
        
        //学习组
        //Consolidation 	Donate 	捐赠学习点
        pathsByRequest.put(API_REQ_POST_LEARN_TEAM_CONSOLIDATE, TEAM_DONATE);
        //Dissolve 解散学习组
        pathsByRequest.put(API_REQ_POST_LEARN_TEAM_DISSOLVE, TEAM_DISSOLVE);
        //删除成员
        pathsByRequest.put(API_REQ_POST_LEARN_TEAM_MEMBER_DELLETE, TEAM_KICK);        
        //搜索学习组
        pathsByRequest.put(API_REQ_POST_SEARCH_STUDY_GROUP, TEAM_SEARCH);
        //想加入某一学习组的对象
        pathsByRequest.put(API_REQ_POST_LEARN_APPLICANTS, TEAM_APPLICANTS);
        //某一个人对学习组的请求的处理
        pathsByRequest.put(API_REQ_POST_LEARN_MEMBER_ACCEPT, TEAM_CHECK);
        //申请加入某一组
        pathsByRequest.put(API_REQ_POST_STUDY_GROUP_ADD, TEAM_JOIN);
        
        //组对
        pathsByRequest.put(API_REQ_POST_START_CHALLENGE, PK_PICK_FOE);              //发起随机挑战
        // Each challenge constant gets its own path. The search entry uses PK_SEARCH_FOE, which is
        // declared with a leading slash, while the other five challenge paths have none.
        pathsByRequest.put(API_REQ_POST_TEAM_CHALLENGE, PK_CHALLENGE);                          // 发起指定挑战
        pathsByRequest.put(API_REQ_POST_SEARCH_CHALLENGE, PK_SEARCH_FOE);     //获取搜索的结果
        pathsByRequest.put(API_REQ_POST_TEAM_CHALLENGES, PK_CHALLENGERS);                            // 获取挑战我的团队列表
        pathsByRequest.put(API_REQ_POST_TEAM_CHALLENGES_ACCEPT, PK_ACCEPT);                       //  接受他人的挑战
        pathsByRequest.put(API_REQ_POST_TEAM_CHALLENGES_REFUSE, PK_REFUSE);                     // 拒绝他人的挑战
        pathsByRequest.put(API_REQ_POST_PK_SET_DEFENCE_QUESTION, PK_SET_DEFENCE); //设置防守题列表 
        pathsByRequest.put(API_REQ_POST_PK_GET_DEFENCE, PK_GET_DEFENCE);			// 获取防守题目
        pathsByRequest.put(API_REQ_POST_PK_SUBMIT_QUESTIONS, PK_SUBMIT_ANSWER);   //提交答案
        pathsByRequest.put(API_REQ_POST_PK_TALK_MESSAGE, TEAM_MESSAGES);        //获取组队历史消息
        pathsByRequest.put(API_REQ_POST_PK_SEND_MESSAGE, TEAM_SEND_MSG);   //发送组的每句话
        
        // The attack, defence-question, timeout and battle entries all resolve under "/pk/". The
        // quit entry on the same run of lines resolves to "/team/quit/".
        pathsByRequest.put(API_REQ_POST_PK_ATTACK_QUESTIONS, PK_ATTACK); //获取组队挑战题目
        pathsByRequest.put(API_REQ_POST_PK_GET_DEFEND_QUESTION, PK_GET_DEFENCE_QUESTION);//获取防守题目,组队学习
        pathsByRequest.put(API_REQ_POST_PK_ATTACK_TIME_OUT, PK_TIMEOUT); //挑战,组队学习的时间超时
        pathsByRequest.put(API_REQ_POST_PK_BATTLE_INFO, PK_BATTLE);     //获取组队挑战信息
        pathsByRequest.put(API_REQ_POST_LEARN_TEAM_QUIT, TEAM_QUIT);              //退出学习组
		
        // Team record and pk rank are put after the team quit entry. Lookup depends on the key
        // only, so this placement has no effect on results.
        pathsByRequest.put(API_REQ_POST_PK_NOTE_INFO, TEAM_RECORD);  //获取组队学习记录       
       
        pathsByRequest.put(API_REQ_POST_PK_RANK_INFO, PK_RANK);
        
         
         //我的主页        
        pathsByRequest.put(API_REQ_POST_MY, MINE_INDEX);
        // The MY constants resolve under "/mine/", except API_REQ_POST_MY_NOTIFY, which reuses
        // NOTICES, "user/notices/".
        pathsByRequest.put(API_REQ_POST_MY_QUESTION, MINE_QUESTIONS);
        pathsByRequest.put(API_REQ_POST_MY_ANSWER, MINE_ANSWERS);
        pathsByRequest.put(API_REQ_POST_MY_TOPIC, MINE_TOPICS);
        pathsByRequest.put(API_REQ_POST_MY_POST,MINE_POSTS);
        pathsByRequest.put(API_REQ_POST_MY_NOTIFY, NOTICES);
        
        //用户登录的欢迎数据
        pathsByRequest.put(API_REQ_POST_WELCOME_DATA, USER_WELCOME);        
        //第三方登录
        pathsByRequest.put(API_REQ_POST_THREE_LOGIN, USER_LOGIN_3RD);    
        
        //签到
        pathsByRequest.put(API_REQ_POST_SIGN_IN, MINE_SIGN);
        //本周签到信息
        pathsByRequest.put(API_REQ_POST_SIGN_IN_WEEK, MINE_MONDAY_SIGN);
        
        // The sign-in detail and task box entries resolve to "/mine/signininfo/" and
        // "/mine/missionbox/".
        pathsByRequest.put(API_REQ_POST_SIGN_IN_DETAIL, MINE_SIGNIN_INFO);
        pathsByRequest.put(API_REQ_POST_TASK_BOX, MINE_MISSIONBOX);
        //获取聊天内容
        pathsByRequest.put(API_REQ_POST_PERSON_TALK, CHAT_MESSAGES);
        
        // 从校园圈子里获取其他用户信息
        pathsByRequest.put(API_REQ_POST_OTHER_USER, USER_INFO);
        
        // 举报到黑名单
        pathsByRequest.put(API_REQ_POST_BLACK_USER, USER_JOIN_BLACK_LIST);
        //点赞评价
        pathsByRequest.put(API_REQ_POST_FEEDBACK_EVALUATE, FEEDBACK_LIKE);
        
        //获取1v1列表
        pathsByRequest.put(API_REQ_POST_1VS1_LIST, ONE2ONE_LIST_V2);
        //获取1v1结果页数据
        pathsByRequest.put(API_REQ_POST_1VS1_PK_RESULT, ONE2ONE_RESULT);
        //获取pk首页信息
        pathsByRequest.put(API_REQ_POST_SOLO_INDEX, ONE2ONE_INDEX);
        // PK_INTRO, "/pk/intro/", is put among the 1v1 entries, although its path is not under
        // "/one2one/".
        pathsByRequest.put(API_REQ_POST_PK_INTRO, PK_INTRO);
        //获取1v1题目
        pathsByRequest.put(API_REQ_POST_1VS1_PK_QUESTION, ONE2ONE_QUESTIONS);        
        //第一次匹配
        pathsByRequest.put(API_REQ_POST_SOLO_FIRST, ONE2ONE_FIRST_MATCH);        
        //第二次匹配
        pathsByRequest.put(API_REQ_POST_SOLO_SECOND, ONE2ONE_SECOND_MATCH);  
        //个人排行榜
        pathsByRequest.put(API_REQ_POST_SOLO_STUDENT_RANK, ONE2ONE_PERSONAL_RANK);  
        //学校排行榜
        pathsByRequest.put(API_REQ_POST_SOLO_SCHOOL_RANK, ONE2ONE_SCHOOL_RANK);  
        //提交答案
        pathsByRequest.put(API_REQ_POST_1VS1_PK_SUBMIT_QUESTION, ONE2ONE_SUBMIT_ANSWER);  
        //学校列表
        pathsByRequest.put(API_REQ_POST_SCHOOL_NAME, ONE2ONE_GET_SCHOOLS);
        //认证
        pathsByRequest.put(API_REQ_POST_SUBMIT_CERTINFO, ONE2ONE_CERTIFY);
        //同校个人积分排行榜
        pathsByRequest.put(API_REQ_POST_SOLO_SCHOOL_PERSONAL_RANK, ONE2ONE_SCHOOL_PERSONAL_RANK);
      //1v1 历史
        pathsByRequest.put(API_REQ_POST_1VS1_PK_HISTORY, ONE2ONE_HISTORY);
        
        //搜索学校
        pathsByRequest.put(API_REQ_POST_1VS1_SEARCH_SCHOOL, ONE2ONE_SEARCH_SCHOOLS);
        //取消匹配
        pathsByRequest.put(API_REQ_POST_SOLO_CANCLE, ONE2ONE_CANCEL_MATCH);
        
        //分享成功
        pathsByRequest.put(API_REQ_POST_SHARE_SUCCESS, MINE_SHARE_CALLBACK);
        
        //获取一对一挑战数据
        pathsByRequest.put(API_REQ_POST_1VS1_CHALLENGE_DATA, ONE2ONE_CHALLENGE);
        //一对一指定匹配
        pathsByRequest.put(API_REQ_POST_1VS1_CHALLENGE_MATCH, ONE2ONE_PERSON_MATCH);
        //搜索一对一同学
        pathsByRequest.put(API_REQ_POST_1VS1_SEARCH_STUDENT, ONE2ONE_SEARCH_PERSON);
        
        //手机绑定
        pathsByRequest.put(API_REQ_POST_MOBILE_BOUND_CODE, GET_MOBILE_UPDATE_VERIFY_CODE); 
        // The two phone-binding entries resolve to "user/getMobileUpdateVerifyCode/" and
        // "user/mobileUpdate/", both without a leading slash.
        pathsByRequest.put(API_REQ_POST_MOBILE_UPDATE, MOBILE_UPDATE);
        
        //获取我的关注和粉丝列表
        pathsByRequest.put(API_REQ_POST_COLLECT_AND_FANS, USER_FOCUS_OR_FAN_LIST);
        //关注或者取消关注
        pathsByRequest.put(API_REQ_POST_COLLECT, USER_FOCUS);
        
        //自主学习评论相关
 	   pathsByRequest.put(API_REQ_POST_SELFSTUDY_COMMENT_LIST, SELFSTUDY_COMMENTS);
        // The comment add and delete entries complete the self-study comment group, and the
        // topic-question entry resolves to "/selfstudy/topicQuestion/".
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_COMMENT_ADD, SELFSTUDY_ADD_COMMENT);
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_COMMENT_DEL, SELFSTUDY_DEL_COMMENT);
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_TOPIC_QUESTION, SELFSTUDY_TOPIC_QUESTION);
        
     // 发现-》新好友
        pathsByRequest.put(API_REQ_POST_DISCOVERY_FRIEND_LIST, FRIEND_INDEX);   
        // 发现-》发现好友
        pathsByRequest.put(API_REQ_POST_DISCOVERY_FRIENDS_DETAIL_LIST, FRIEND_RECOMMEND);
        
        // 离线作业统计 
        pathsByRequest.put(API_REQ_POST_STATISTIC, STATISTIC_OFFLINE);
        
     // 自主学习 题目
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_NEW_QUESTIONS, LEARN_QUESTION);
        // 自主学习 提交答案
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_NEW_SUBMIT_ANSWERS, LEARN_SUBMIT_ANSWER);
        // 自主学习 题目解析列表
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_LIST, LEARN_FILLING_LIST);
        // 自主学习 题目解析明细
        pathsByRequest.put(API_REQ_POST_SELFSTUDY_ANALYSIS_QUESTIONS_DETAIL, LEARN_FILLING_QUESTION);
        
        // 校园吧
    	// 校园吧首页
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_INDEX, BAR_INDEX);
    	// 我关注的贴吧
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_COLLECT_LIST, BAR_MORE_FOLLOWS);
    	// 贴吧最近一周成就榜
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_ACHIEVEMENTS, BAR_ACHIEVEMENTS);
    	// 贴吧签到
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_TOPIC_SIGN, BAR_SIGN);
    	// 吧主贴吧置顶
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_TOPIC_TOP, TOPIC_SET_TOP);
    	// 吧主贴吧加精
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_TOPIC_BEST, TOPIC_SET_BEST);
    	// 查询贴吧
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_SEARCH, BAR_SEARCH);
    	// 查询单个贴吧
    	pathsByRequest.put(API_REQ_POST_SCHOOL_BAR_GROUP_INFO, GROUP_INFO);
    	
        // 班级详情
        pathsByRequest.put(API_REQ_POST_CLASS_INFO, MCLAZZ_DETAIL);
        // 班级搜索
        pathsByRequest.put(API_REQ_POST_MY_CLASS_SEARCH, MCLAZZ_SEARCH);
        // 加入班级
        pathsByRequest.put(API_REQ_POST_ADD_CLASS, MCLAZZ_JOIN);
        // 退出班级
        pathsByRequest.put(API_REQ_POST_EXIT_CLASS, MCLAZZ_QUIT);
        // 获取班级列表        
        pathsByRequest.put(API_REQ_POST_MINE_CLASS_LIST, MCLAZZ_MINE);
        // 班级同学列表
        pathsByRequest.put(API_REQ_POST_CLASS_REMEBER_LIST, MCLAZZ_STUDENTS);

        // 获取单词卡片详情
        pathsByRequest.put(API_REQ_POST_WORD_CARD_DETAIL, HOMEWORK_WORD_CARD);
		
        // 获取单词分类列表
        pathsByRequest.put(API_REQ_POST_WORD_CARD_LIST, HOMEWORK_WORD_LIST);
		
        // 单词练习题目
        pathsByRequest.put(API_REQ_POST_WORD_TRAIN, HOMEWORK_WORD_PRACTICE_QUESTIONS);
		
        // 获取单词测验题目
        pathsByRequest.put(API_REQ_POST_WORD_TEST, HOMEWORK_WORD_EXAM_QUESTIONS);
		
        // 测验提交单词答案
        pathsByRequest.put(API_REQ_POST_WORD_TEST_SUBMIT, HOMEWORK_SUBMIT_WORD_EXAM_ANSWER);
        
        // 获取同步题目
        pathsByRequest.put(API_REQ_POST_EXAM_QUESTION_GET, PAPER_SYNC_QUESTIONS);
        
        // 提交同步题答案
        pathsByRequest.put(API_REQ_POST_EXAM_QUESTION_SUBMIT, PAPER_SUBMIT_SYNC_ANSWER);
        
        // 获取作业id
        pathsByRequest.put(API_REQ_POST_OTO_GET_HOMEWORH_ID, PAPER_FIND_HOMEWORK);
        
        // 删除图片
        pathsByRequest.put(API_REQ_POST_HW_PHOTO_DEL, PAPER_DELETE_QUESTION_PIC);
        
        // 下载图片
        pathsByRequest.put(API_REQ_POST_HW_PHOTO_DWONLOAD, PAPER_GET_QUESTION_PIC);
        
        // 收藏题目
        pathsByRequest.put(API_REQ_POST_COLLECT_QUESTION, PAPER_ADD_WRONG_QUESTION);
        
        // 获取草稿
        pathsByRequest.put(API_REQ_POST_GET_NOTE, PAPER_GET_NOTE);

    }
	 
	/**
	 * API路径表的查询函数
	 * 
	 * @param req API类型
	 * @return 该API类型对应的path，没有对应路径时为null
	 */
    public static String getPath(ApiRequestType req) {
        // HashMap.get returns null both when no entry was put for req and when req itself is null,
        // since HashMap accepts a null key and none is stored. For example,
        // getPath(API_REQ_POST_LOGIN) finds the entry put in the registration section and returns
        // "user/login/".
        String path = pathsByRequest.get(req);
        // A constant with no entry comes back as null here. A caller that concatenates the result
        // into an address without checking would get the text "null" in it.
        if (path == null) {
            return null;
        }
        // Returns the stored string itself. Java strings are immutable, so a caller cannot change
        // the table's contents through the returned value.
        return path;
    }
}
