/*
 * Collects a target url, a cookie string and multipart bodies in the order they are added;
 * getPostData hands back the live list, so later additions show up in it.
 */
package com.sybelio.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 一次 multipart 上传的参数：地址、随请求发送的 Cookie、按加入顺序排列的文字和文件部分
 */
public class UploadResourceParams {

    private final String url;

    private final String cookies;

    private final List<ContentBodyPair> postData = new ArrayList<ContentBodyPair>();

    public UploadResourceParams(String url, String cookies) {
        this.url = url;
        this.cookies = cookies;
    }

    /**
     * 文字部分按 UTF-8 发送，null 按空串发送
     */
    public void addStringPair(String name, String value) {
        postData.add(new ContentBodyPair(name, new StringBody(value == null ? "" : value, ContentType.create("text/plain", Consts.UTF_8))));
    }

    public void addFilePair(String name, String filePath) {
        // A null path adds no part at all, unlike addStringPair, which sends an empty value for
        // null.
        if (filePath != null) postData.add(new ContentBodyPair(name, new FileBody(new File(filePath))));
    }

    public List<ContentBodyPair> getPostData() {
        return postData;
    }

    public String getCookies() {
        return cookies;
    }

    public String getUrl() {
        return url;
    }
}
