/*
 * Shared constants for activity request codes 100 through 111 and for the string keys of values
 * passed between activities in intents.
 */
package com.sybelio.studycraft.constant;

public class ActivityExtraKeys {

    /**
     * Each value is the number in its name, 100 to 111, so no two of these codes are equal.
     */
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;
    public static final int REQUEST_CODE_107 = 107;

    public static final int REQUEST_CODE_108 = 108;
    public static final int REQUEST_CODE_109 = 109;
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;

    /**
     * Intent参数key
     */
    public static final String ACTIVITY_TYPE = "activity_type";
    /**
     * An intent extra is looked up by exact key, so the sending and receiving screens must use the
     * same constant.
     */
    public static final String REGISTER_ACTIVITY = "register_activity";
    public static final String MODIFY_FORGET = "modify_forget";
    public static final String MY_TOPIC = "my_topic";
    public static final String REGISTER_PHONE = "register_phone";
    public static final String REGISTER_STATUS = "register_status";
    public static final String ACTIVITY_LOGIN_FINISH = "activity_login_finish";
}
