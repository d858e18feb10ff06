/*
 * Its value, "1", equals ContentTypeKeys.TYPE_1.
 */
package com.sybelio.studycraft.content;

public class DefaultContentType {
    
    //默认的接口类型
    public static final String DEFAULT_TYPE = "1";
}
