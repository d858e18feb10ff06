package com.sybelio.download;

import b.a.b.a.a.a.c_2;

/**
 * 名称与其内容体的封装类
 */

public class ContentBodyPair {

    private String mName;
    private c_2 mContentBody;

    /**
     * Stores both values as given; neither is checked for null.
     */
    public ContentBodyPair(String name, c_2 body) {
        mName = name;
        mContentBody = body;
    }

    public final String getName() {
        return mName;
    }

    public final c_2 getContentBody() {
        return mContentBody;
    }
}
