/*
 * Stream helpers in which copy moves bytes in 4096-byte chunks and does the work for readString.
 * readString buffers a whole stream in memory, closes it and decodes it, and closeQuietly is the
 * cleanup it and other callers rely on.
 */
package com.sybelio.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的复制、读取与关闭
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * null 被忽略，关闭时的异常被丢弃
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Closes neither stream, so the caller owns both.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * 读完并关闭流，按 charset 解码
     */
    public static String readString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            // The input is closed even when copy throws, and it is closed before decoding.
            closeQuietly(in);
        }
        return out.toString(charset);
    }
}
