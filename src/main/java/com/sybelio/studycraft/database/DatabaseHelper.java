/*
 * Defines the one SQLite database that caches app data, mostly as rows of a text key plus a JSON
 * string. onCreate creates the tables from the schema strings, and onUpgrade runs it again.
 * getInstance hands out a single helper that a nested holder class builds lazily. initManagers
 * empties the cached tables through each table's getInstance(DEFAULT_MODE) accessor, and can also
 * clear user info and event notifications. The table-name constants are public so that other code
 * names the same tables the schema creates.
 */
package com.sybelio.studycraft.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.sybelio.util.AppContext;

/**
 * SQLiteOpenHelper defers opening the file until the first getReadableDatabase or
 * getWritableDatabase call. At that point the framework calls onCreate if the file is new, or
 * onUpgrade if the stored version is lower than DATABASE_VERSION.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    
    /**
     * Changing a name only affects installs that create the table fresh. On existing installs
     * onUpgrade creates a table under the new name and leaves the old table and its rows in place.
     */
    public static final String TABLE_COMMUNITY_HOME_LIST = "community_home_list";
    
    public final static String TABLE_CHANNEL_DETAIL_LIST = "ChannelDetailList";
    
    public static final String TABLE_COMMUNITY_LIST = "communityList";
    
    public static final String TABLE_COMMUNITY_DETAIL = "communityDetail";
    
    public static final String TABLE_EVENT_NOTIFICATION = "event_notification";
    
    public static final String TABLE_COMMUNITY_MESSAGE = "communityMessage";
    
    public static final String TABLE_QUESTION_LIST = "questionList";
    
    public static final String TABLE_ANSWER_LIST = "answerList";
    
    public static final String TABLE_USER_INFO = "UserInfo";
    
    public static final String TABLE_SELFSTUDY_SUBJECT = "selfStudySubject";
    
    public static final String TABLE_LEARN_TEAM_INFO = "learn_team_info";
    
    public static final String TABLE_LEARN_TALK_MSG = "learn_talk_msg";
    
    public static final String TABLE_MY_INFO = "myinfo";
    
    public static final String TABLE_MY_QUESTION = "myquestion";
    
    public static final String TABLE_MY_ANSWER = "myanswer";
    
    public static final String TABLE_MY_TOPIC = "mytopic";
    
    public static final String TABLE_MY_POST = "mypost";
    
    public static final String TABLE_MY_NOTIFY = "mynotify";
    
    public static final String TABLE_SELFSTUDY_INDEX = "selfstudyindex";
    
    public static final String TABLE_PK_INDEX = "pkIndex";
    
    public static final String TABLE_PK_INTRO = "pkIntro";
    
    public static final String TABLE_DEFEND_QUESTION = "defendQuestion";
    
    public static final String TABLE_PK_NOTE_INFO = "pkNoteInfo";
    
    public static final String TABLE_PERSON_PK_HISTORY_INFO = "personPkHistoryInfo";
    
    public static final String TABLE_PK_FRAGMENT_INDEX = "pkFragmentIndex";
    
    public final static String TABLE_ANSWER_MENU = "answerMenu";
    
    public final static String TABLE_PERSON_TALK_MSG = "person_talk_msg";
    
    public static final String TABLE_COLLECT_FANS = "collect_fans";
    
    public final static String TABLE_MY_CHAT_LIST = "mychatlist";
    
    public static final String TABLE_SELFSTUDY_COMMENT_LIST = "selfstudy_comment_list";
    
    public static final String TABLE_DISCOVERY_FRIENDS = "discovery_friends";
    
    public static final String TABLE_SCHOOL_BAR_INDEX = "school_bar_index";
    
    public static final String TABLE_CLASS_SPACE = "class_space";
    
    public static final String TABLE_CLASS_STUDY = "class_study";
    
    public static final String TABLE_WORD_CARD = "word_card";
    
    public static final String TABLE_WORD_TRAIN = "word_train";
    
    public static final String TABLE_WORD_TRAIN_INDEX = "word_train_index";
    
    public static final String TABLE_HOMEWORK_DETAIL = "homework_detail";
    
    public static final String TABLE_WORD_CARD_LIST = "word_card_list";
    
    public static final String TABLE_EXAM_TEST = "exam_test";
    
    public static final String TABLE_HOMEWORK_ERROR_BOOK = "homework_error_book";
    
    /**
     * Raising this makes the framework call onUpgrade on existing installs, which here only adds
     * missing tables. Setting it below the stored version makes the framework call onDowngrade,
     * which by default throws.
     */
    private static final int DATABASE_VERSION = 24;
    
    private static final String DATABASE_NAME = "studycraft.db";
    
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes, which fits in an int and widens to the long that
     * setMaximumSize takes. It is applied only from onCreate, so also through onUpgrade.
     */
    private static final int MAX_DATABASE_SIZE = 300 * 1024 * 1024;
    
    /**
     * SQLite does not enforce the 64 in VARCHAR(64); the column just gets TEXT affinity, so a JSON
     * string of any length is stored whole. The column names are the same as in CREATE_USER_INFO.
     */
    private static final String CREATE_HOMEWORK_ERROR_BOOK = "CREATE TABLE IF NOT EXISTS " + TABLE_HOMEWORK_ERROR_BOOK
            + " (user_info_id VARCHAR(64) PRIMARY KEY NOT NULL,user_info_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_COMMUNITY_HOME_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_COMMUNITY_HOME_LIST
            + " (item_list_index VARCHAR(64) PRIMARY KEY NOT NULL,item_list_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_CHANNEL_DETAIL_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL_DETAIL_LIST
            + " (item_list_index VARCHAR(64) PRIMARY KEY NOT NULL,item_list_json VARCHAR(64) NOT NULL);";
    
    /**
     * The PRIMARY KEY makes user_info_id unique. A plain insert of an id that already exists fails
     * with a constraint error, so writers must replace or update instead.
     */
    private static final String CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_INFO
            + " (user_info_id VARCHAR(64) PRIMARY KEY NOT NULL,user_info_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_COMMUNITY_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_COMMUNITY_LIST
            + " (community_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,community_topic_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_CLASS_SPACE = "CREATE TABLE IF NOT EXISTS " + TABLE_CLASS_SPACE
            + " (class_space_post_id VARCHAR(64) PRIMARY KEY NOT NULL,class_space_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_CLASS_STUDY = "CREATE TABLE IF NOT EXISTS " + TABLE_CLASS_STUDY
            + " (class_study_post_id VARCHAR(64) PRIMARY KEY NOT NULL,class_study_json VARCHAR(64) NOT NULL);";
    
    /**
     * Every getInstance call in initManagers passes this value. DatabaseHelper.getInstance itself
     * does not read its argument.
     */
    public static final int DEFAULT_MODE = 1;
    
    /**
     * The constructor only records the context, name and version; it does not touch the file.
     * AppContext.getContext() must already be usable when InstanceHolder is first loaded, since
     * that is when this runs.
     */
    private DatabaseHelper(String name) {
        super(AppContext.getContext(), name, null, DATABASE_VERSION);
    }
    
    /**
     * The framework runs this inside a transaction when the file is first created, so a failing
     * statement rolls back all of them. onUpgrade also calls it on an existing database, where IF
     * NOT EXISTS skips tables that are already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        
        // The cap is set before any table is created. setMaximumSize may round the limit to a
        // whole number of pages.
        db.setMaximumSize(MAX_DATABASE_SIZE);
        
        db.execSQL(CREATE_COMMUNITY_HOME_LIST);
        db.execSQL(CREATE_USER_INFO);
        db.execSQL(CREATE_COMMUNITY_LIST);
        // These constants are declared further down the class. A method may still refer to them,
        // because all static fields are set during class initialisation, before any instance
        // method can run.
        db.execSQL(CREATE_QUESTION_LIST);
        db.execSQL(CREATE_COMMUNITY_DETAIL);
        db.execSQL(CREATE_EVENT_NOTIFICATION);
        db.execSQL(CREATE_ANSWER_LIST);
        db.execSQL(CREATE_COMMUNITY_MESSAGE);
        db.execSQL(CREATE_SELFSTUDY_INDEX);
        db.execSQL(CREATE_SELFSTUDY_SUBJECT);
        db.execSQL(CREATE_LEARN_TEAM_INFO);
        db.execSQL(CREATE_DEFEND_QUESTION);
        db.execSQL(CREATE_LEARN_TALK_MSG);
        db.execSQL(CREATE_MY_INFO);
        db.execSQL(CREATE_MY_QUESTION);
        db.execSQL(CREATE_MY_ANSWER);
        db.execSQL(CREATE_MY_TOPIC);
        db.execSQL(CREATE_MY_POST);
        db.execSQL(CREATE_MY_NOTIFY);
        db.execSQL(CREATE_PK_NOTE_INFO);
        db.execSQL(CREATE_PK_INDEX);
        db.execSQL(CREATE_PK_INTRO);
        db.execSQL(CREATE_PERSON_PK_HISTORY_INFO);
        db.execSQL(CREATE_PK_FRAGMENT_INDEX);
        
        // None of the schema strings refer to another table, so the order of these calls carries
        // no dependency.
        db.execSQL(CREATE_ANSWER_MENU);
        
        db.execSQL(CREATE_PERSON_TALK_MSG);
        db.execSQL(CREATE_COLLECT_FANS);
        db.execSQL(CREATE_MY_CHAT_LIST);
        db.execSQL(CREATE_SELFSTUDY_COMMENT_LIST);
        db.execSQL(CREATE_DISCOVERY_FRIENDS);
        
        db.execSQL(CREATE_SCHOOL_BAR_INDEX);
        db.execSQL(CREATE_CLASS_SPACE);
        db.execSQL(CREATE_CLASS_STUDY);
        
        db.execSQL(CREATE_WORD_CARD);
        db.execSQL(CREATE_WORD_TRAIN);
        db.execSQL(CREATE_WORD_TRAIN_INDEX);
        db.execSQL(CREATE_HOMEWORK_DETAIL);
        db.execSQL(CREATE_WORD_CARD_LIST);
        
        db.execSQL(CREATE_EXAM_TEST);
        
        db.execSQL(CREATE_HOMEWORK_ERROR_BOOK);
    }
    
    /**
     * Mode is ignored: every call, for any value, returns the same helper.
     */
    public static DatabaseHelper getInstance(int Mode) {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * The JVM initialises this class only on the first read of INSTANCE, and does so once under
     * its class-init lock. That makes creation lazy and single even when several threads call at
     * once. By then DatabaseHelper's static strings are already set.
     */
    private static class InstanceHolder {
        static final DatabaseHelper INSTANCE = new DatabaseHelper(DATABASE_NAME);
    }
    
    private static final String CREATE_EVENT_NOTIFICATION = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_NOTIFICATION
            + " (event_notification_id VARCHAR(64) PRIMARY KEY NOT NULL,event_notification_status VARCHAR(64) NOT NULL);";
    
    /**
     * Every column here has TEXT affinity, so the createtime and timestamp values compare as
     * strings. For example, "9" sorts after "10".
     */
    private static final String CREATE_COMMUNITY_MESSAGE = "CREATE TABLE IF NOT EXISTS " + TABLE_COMMUNITY_MESSAGE
            + " (community_message_id VARCHAR(64) PRIMARY KEY NOT NULL,community_message_notice_id VARCHAR(64) NOT NULL,"
            + "community_message_type VARCHAR(64) NOT NULL,community_message_createtime VARCHAR(64) NOT NULL,community_message_timestamp VARCHAR(64) NOT NULL,"
            + "community_message_new VARCHAR(64) NOT NULL," + "community_message_json VARCHAR(64) NOT NULL);";
    private static final String CREATE_PK_INTRO = "CREATE TABLE IF NOT EXISTS " + TABLE_PK_INTRO
            + " (pk_intro_id VARCHAR(64) PRIMARY KEY NOT NULL,pk_intro_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_LEARN_TEAM_INFO = "CREATE TABLE IF NOT EXISTS " + TABLE_LEARN_TEAM_INFO
            + " (learn_team_id VARCHAR(64) PRIMARY KEY NOT NULL,learn_team_json VARCHAR(64) NOT NULL);";
    
    /**
     * pk_is_defend has INTEGER affinity, so a flag written as a number compares numerically.
     */
    private static final String CREATE_DEFEND_QUESTION = "CREATE TABLE IF NOT EXISTS " + TABLE_DEFEND_QUESTION
            + " (pk_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,pk_topic_json VARCHAR(64) NOT NULL,"
            + "pk_is_defend INTEGER NOT NULL);";
    
    /**
     * Keyed by login_user_id, so the table holds one pk index row per user id.
     */
    private static final String CREATE_PK_INDEX = "CREATE TABLE IF NOT EXISTS " + TABLE_PK_INDEX
            + " (login_user_id VARCHAR(64) PRIMARY KEY NOT NULL,pk_index_json VARCHAR(64) NOT NULL);";

    private static final String CREATE_PK_NOTE_INFO = "CREATE TABLE IF NOT EXISTS " + TABLE_PK_NOTE_INFO
            + " (pk_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,pk_index_json VARCHAR(64) NOT NULL);";
    
    /**
     * The timestamp column has INTEGER affinity, so ordering by it is numeric, unlike the text
     * timestamps in the community message and my-list tables.
     */
    private static final String CREATE_LEARN_TALK_MSG = "CREATE TABLE IF NOT EXISTS " + TABLE_LEARN_TALK_MSG
            + " (learn_message_id VARCHAR(64) PRIMARY KEY NOT NULL,learn_message_json VARCHAR(64) NOT NULL,learn_message_timestamp INTEGER(64) NOT NULL);";
    
    private static final String CREATE_MY_INFO = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_INFO
            + " (myinfo_id VARCHAR(64) PRIMARY KEY NOT NULL,myinfo_json VARCHAR(64) NOT NULL);";
    
    /**
     * The create_time and timetamp columns are VARCHAR, so ordering by them follows string order.
     * The my-answer, my-topic and my-post tables below share this layout.
     */
    private static final String CREATE_MY_QUESTION = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_QUESTION
            + " (myquestion_id VARCHAR(64) PRIMARY KEY NOT NULL,myquestion_create_time VARCHAR(64)  NOT NULL,myquestion_json VARCHAR(64) NOT NULL,myquestion_timetamp VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_MY_ANSWER = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_ANSWER
            + " (myanswer_id VARCHAR(64) PRIMARY KEY NOT NULL,myanswer_create_time VARCHAR(64)  NOT NULL,myanswer_json VARCHAR(64) NOT NULL,myanswer_timetamp VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_MY_TOPIC = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_TOPIC
            + " (mytopic_id VARCHAR(64) PRIMARY KEY NOT NULL,mytopic_create_time VARCHAR(64)  NOT NULL,mytopic_json VARCHAR(64) NOT NULL,mytopic_timetamp VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_MY_POST = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_POST
            + " (mypost_id VARCHAR(64) PRIMARY KEY NOT NULL,mypost_create_time VARCHAR(64)  NOT NULL,mypost_json VARCHAR(64) NOT NULL,mypost_timetamp VARCHAR(64) NOT NULL);";
    
    /**
     * Unlike the other my-list tables, this one also has mynotify_read, kept as text.
     */
    private static final String CREATE_MY_NOTIFY = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_NOTIFY
            + " (mynotify_id VARCHAR(64) PRIMARY KEY NOT NULL,mynotify_create_time VARCHAR(64)  NOT NULL,mynotify_json VARCHAR(64) NOT NULL,mynotify_read VARCHAR(64) NOT NULL,mynotify_timetamp VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_PERSON_PK_HISTORY_INFO = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PERSON_PK_HISTORY_INFO
            + " (person_pk_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,person_pk_index_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_PK_FRAGMENT_INDEX = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PK_FRAGMENT_INDEX
            + " (person_pk_fragemnt_post_id VARCHAR(64) PRIMARY KEY NOT NULL,person_pk_fragemnt_post_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_ANSWER_MENU = "CREATE TABLE IF NOT EXISTS " + TABLE_ANSWER_MENU
            + " (answer_menu_id VARCHAR(64) PRIMARY KEY NOT NULL,answer_menu_json VARCHAR(64) NOT NULL);";
    private static final String CREATE_PERSON_TALK_MSG = "CREATE TABLE IF NOT EXISTS " + TABLE_PERSON_TALK_MSG
            + " (person_message_id VARCHAR(64) PRIMARY KEY NOT NULL,person_message_json VARCHAR(64) NOT NULL,person_message_timestamp INTEGER(64) NOT NULL);";
    
    private static final String CREATE_COLLECT_FANS = "CREATE TABLE IF NOT EXISTS " + TABLE_COLLECT_FANS
            + " (collect_fans_post_id VARCHAR(64) PRIMARY KEY NOT NULL,collect_fans_post_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_MY_CHAT_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_CHAT_LIST
            + " (chat_message_id VARCHAR(64) PRIMARY KEY NOT NULL,chat_message_json VARCHAR(64) NOT NULL,"
            + "chat_message_createtime VARCHAR(64) NOT NULL," + "chat_message_new VARCHAR(64) NOT NULL,"
            + "chat_message_timestamp VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_SELFSTUDY_COMMENT_LIST = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SELFSTUDY_COMMENT_LIST
            + " (selfstudy_comment_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,selfstudy_comment_index_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_DISCOVERY_FRIENDS = "CREATE TABLE IF NOT EXISTS " + TABLE_DISCOVERY_FRIENDS
            + " (key_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,key_index_json VARCHAR(64) NOT NULL);";
    
    /**
     * Like pkIndex, this table is keyed by login_user_id, so it holds one row per user.
     */
    private static final String CREATE_SELFSTUDY_INDEX = "CREATE TABLE IF NOT EXISTS " + TABLE_SELFSTUDY_INDEX
            + " (login_user_id VARCHAR(64) PRIMARY KEY NOT NULL,selfstudy_index_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_SELFSTUDY_SUBJECT = "CREATE TABLE IF NOT EXISTS " + TABLE_SELFSTUDY_SUBJECT
            + " (self_study_subject_id VARCHAR(64) PRIMARY KEY NOT NULL,self_study_subject_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_QUESTION_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_QUESTION_LIST
            + " (question_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,question_topic_json VARCHAR(64) NOT NULL);";
    
    /**
     * answer_topic_timestamp is INTEGER, so answers can be ordered numerically without parsing the
     * JSON.
     */
    private static final String CREATE_ANSWER_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_ANSWER_LIST
            + " (answer_topic_id VARCHAR(64) PRIMARY KEY NOT NULL,answer_topic_json VARCHAR(64) NOT NULL,"
            + "answer_topic_timestamp INTEGER(64) NOT NULL);";
    
    private static final String CREATE_COMMUNITY_DETAIL = "CREATE TABLE IF NOT EXISTS " + TABLE_COMMUNITY_DETAIL
            + " (community_post_id VARCHAR(64) PRIMARY KEY NOT NULL,community_post_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_SCHOOL_BAR_INDEX = "CREATE TABLE IF NOT EXISTS " + TABLE_SCHOOL_BAR_INDEX
            + " (school_bar_id VARCHAR(64) PRIMARY KEY NOT NULL,school_bar_json VARCHAR(64) NOT NULL);";
    
    private static final String CREATE_WORD_CARD = "CREATE TABLE IF NOT EXISTS " + TABLE_WORD_CARD
            + " (word_card_id VARCHAR(64) PRIMARY KEY NOT NULL,word_card_json VARCHAR(64) NOT NULL);";
    
    /**
     * Column names come from WordTrainQuestionTable's constants. Renaming one of them only takes
     * effect for newly created tables; an existing word_train table keeps its old column names,
     * because onUpgrade skips tables that already exist.
     */
    private static final String CREATE_WORD_TRAIN = "CREATE TABLE IF NOT EXISTS " + TABLE_WORD_TRAIN + " ("
            + WordTrainQuestionTable.wordIdColumn + " VARCHAR(64) PRIMARY KEY NOT NULL,"
            + WordTrainQuestionTable.questionIdColumn + " VARCHAR(64) NOT NULL,"
            + WordTrainQuestionTable.questionIsWrongColumn + " INTEGER(64) NOT NULL,"
            + WordTrainQuestionTable.questionIsControlColumn + " INTEGER(64) NOT NULL);";
    
    /**
     * homeworkIndexColumn has no NOT NULL, so a row may be stored before its index is known.
     */
    private static final String CREATE_WORD_TRAIN_INDEX = "CREATE TABLE IF NOT EXISTS " + TABLE_WORD_TRAIN_INDEX + " ("
            + WordTrainIndexTable.homeWorkIdColumn + " VARCHAR(64) PRIMARY KEY NOT NULL,"
            + WordTrainIndexTable.homeWorkJsonColumn + " VARCHAR(64) NOT NULL,"
            + WordTrainIndexTable.homeworkIndexColumn + " INTEGER(64) );";
    
    private static final String CREATE_HOMEWORK_DETAIL = "CREATE TABLE IF NOT EXISTS " + TABLE_HOMEWORK_DETAIL
            + " (homework_id VARCHAR(64) PRIMARY KEY NOT NULL,homework_json INTEGER(64) NOT NULL);";
    
    private static final String CREATE_WORD_CARD_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_WORD_CARD_LIST
            + " (homework_id VARCHAR(64) PRIMARY KEY NOT NULL,word_card_json VARCHAR(64) NOT NULL);";
    
    /**
     * Only exam_id is required. The progress and payment columns can be NULL, so a row can be
     * inserted with just the id and filled in later.
     */
    private static final String CREATE_EXAM_TEST = "CREATE TABLE IF NOT EXISTS " + TABLE_EXAM_TEST
            + " (exam_id VARCHAR(64) PRIMARY KEY NOT NULL," + "audio_times INTEGER(64)," + "current_index INTEGER(64),"
            + "small_index INTEGER(64)," + "pay_time VARCHAR(64)," + "exam_json VARCHAR(64));";
    
    /**
     * oldVersion and newVersion are not read. A column added to an existing CREATE string never
     * reaches a table that already exists, because IF NOT EXISTS skips the whole statement.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // every statement uses IF NOT EXISTS, so this only adds the missing tables
        onCreate(db);
    }
    
    /**
     * The clears run one after another with no transaction around them in this method. An
     * exception from one clear stops the rest from running, and the tables already cleared stay
     * empty.
     */
    public static void initManagers(boolean clearUser) {
        // Only user info and event notifications depend on clearUser. Every other cached table
        // below is cleared on every call.
        if (clearUser) {
            UserInfoDao.getInstance(DEFAULT_MODE).clearUserInfo();
            EventNotificationDao.getInstance(DEFAULT_MODE).clear();
        }
        CommunityHomeListDb.getInstance(DEFAULT_MODE).clear();
        CommunityTopicDb.getInstance(DEFAULT_MODE).clear();
        QuestionTopicDao.getInstance(DEFAULT_MODE).clearAll();
        
        CommunityDetailDb.getInstance(DEFAULT_MODE).clear();
        CommunityMessageDb.getInstance(DEFAULT_MODE).clear();
        SelfStudyIndexDao.getInstance(DEFAULT_MODE).clearSelfStudyIndex();
        SelfStudySubjectDao.getInstance(DEFAULT_MODE).clearSubjects();
        PkIndexDao.getInstance(DEFAULT_MODE).clearPkIndex();
        LearnTeamDataHelper.getInstance(DEFAULT_MODE).deleteAll();
        DefendQuestionDao.getInstance(DEFAULT_MODE).clearDefendQuestions();
        LearnMessageDataHelper.getInstance(DEFAULT_MODE).deleteAll();
        MyQuestionListDataHelper.getInstance(DEFAULT_MODE).deleteAll();
        MyAnswerDataHelper.getInstance(DEFAULT_MODE).deleteAll();
        MyTopicDao.getInstance(DEFAULT_MODE).clearTopics();
        MyPostListDataHelper.getInstance(DEFAULT_MODE).deleteAll();
        MyInfoDataHelper.getInstance(DEFAULT_MODE).clearMyInfo();
        MyNotifyListDataHelper.getInstance(DEFAULT_MODE).clearNotify();
        PkNoteInfoDao.getInstance(DEFAULT_MODE).clearPkNoteInfos();
        PkIntroDao.getInstance(DEFAULT_MODE).clearPkIntros();
        PersonPkHistoryDao.getInstance(DEFAULT_MODE).clearAll();
        PkFragmentDao.getInstance(DEFAULT_MODE).clearFragmentPosts();
        AnswerMenuTable.getInstance(DEFAULT_MODE).deleteAll();
        PersonMessageDao.getInstance(DEFAULT_MODE).clearAll();
        CollectFansPostTable.getInstance(DEFAULT_MODE).deleteAll();
        ChatMessageDb.getInstance(DEFAULT_MODE).clear();
        SelfStudyCommentDao.getInstance(DEFAULT_MODE).clearComments();
        KeyIndexDb.getInstance(DEFAULT_MODE).clear();
        SchoolBarDao.getInstance(DEFAULT_MODE).clearAll();
        
        ClassSpaceTable.getInstance(DEFAULT_MODE).deleteAll();
        ClassStudyTable.getInstance(DEFAULT_MODE).deleteAll();
        
        WordCardDao.getInstance(DEFAULT_MODE).clearWordCards();
        WordTrainQuestionTable.getInstance(DEFAULT_MODE).deleteAll();
        WordTrainIndexTable.getInstance(DEFAULT_MODE).deleteAll();
        HomeworkDetailDao.getInstance(DEFAULT_MODE).clear();
        WordCardListDao.getInstance(DEFAULT_MODE).clearWordCardLists();
        
        ExamTestDao.getInstance(DEFAULT_MODE).clear();

        HomeworkErrorBookDao.getInstance(DEFAULT_MODE).clear();
    }
    
    /**
     * Same as initManagers(true): clears all cached tables, including user info and event
     * notifications.
     */
    public static void initManagers() {
        initManagers(true);
    }
    
}
