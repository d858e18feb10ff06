/*
 * Result holder built from either a File or a String; the other field stays null, so a caller
 * reads whichever getter matches the finished task.
 */
package com.sybelio.download;

import java.io.File;

/**
 * 完成的资源：下载得到的本地文件（或解压后的目录），或上传后服务器返回的正文
 */
public class CompletedResource {

    private File completeFile;

    private String data;

    public CompletedResource(File completeFile) {
        this.completeFile = completeFile;
    }

    public CompletedResource(String data) {
        this.data = data;
    }

    public File getCompleteFile() {
        return completeFile;
    }

    public String getData() {
        return data;
    }
}
