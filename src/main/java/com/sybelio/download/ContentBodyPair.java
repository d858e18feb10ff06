/*
 * Holds a name with its ContentBody from the Apache HttpMime library; both are set once in the
 * constructor and only read afterwards.
 */
package com.sybelio.download;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * 名称与其内容体的封装类
 */

public class ContentBodyPair {

    private String mName;
    private ContentBody mContentBody;

    public ContentBodyPair(String name, ContentBody body) {
        mName = name;
        mContentBody = body;
    }

    public final String getName() {
        return mName;
    }

    public final ContentBody getContentBody() {
        return mContentBody;
    }
}
