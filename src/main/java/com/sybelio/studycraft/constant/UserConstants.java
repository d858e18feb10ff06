/*
 * Maps level codes 1 to 3 and gender codes M and F to their display names and supplies the avatar
 * drawable; unknown codes give null for levels and an empty string for genders.
 */
package com.sybelio.studycraft.constant;

import com.sybelio.studycraft.R;

public class UserConstants {
    
    public static final int LEVEL_CODE_BASIC = 1;//基础
    public static final int LEVEL_CODE_MEDIUM = 2;//中等
    public static final int LEVEL_CODE_HARD = 3;//困难
    
    public static final String LEVEL_NAME_BASIC = "基础";//基础
    public static final String LEVEL_NAME_MEDIUM = "中等";//中等
    public static final String LEVEL_NAME_HARD = "困难";//困难
    
    public static final String GENDER_CODE_MALE = "M";//男
    public static final String GENDER_CODE_FEMALE = "F";//女
    
    /**
     * These display names are what getGenderName returns for M and F.
     */
    public static final String GENDER_NAME_MALE = "男生";//男
    public static final String GENDER_NAME_FEMALE = "女生";//女
    
    /**
     * Any other level returns null.
     */
    public static String getLevelName(int levelType) {
        String levelName = null;
        switch (levelType) {
            case LEVEL_CODE_BASIC:
                levelName = LEVEL_NAME_BASIC;
                break;
            case LEVEL_CODE_MEDIUM:
                levelName = LEVEL_NAME_MEDIUM;
                break;
            case LEVEL_CODE_HARD:
                levelName = LEVEL_NAME_HARD;
                break;
            default:
                break;
        }
        return levelName;
    }
    
    /**
     * Every gender, null included, gets the same default avatar drawable.
     */
    public static int getDefaultAvatar(String gender) {
        if(gender != null && gender.equals("")) {
            
        }
        return R.drawable.problem_detail_default_avatar;
    }
    
    public static String getGenderName(String gender) {
        // Null and empty are checked before equals so a null gender cannot throw; matching is
        // exact and case-sensitive, so "m" gives an empty string like any unknown code.
        if(gender == null || gender.equals("")) {
            return "";
        }else if(gender.equals(GENDER_CODE_MALE)) {
            return GENDER_NAME_MALE;
        }else if(gender.equals(GENDER_CODE_FEMALE)) {
            return GENDER_NAME_FEMALE;
        }else {
            return "";
        }
    }
}
