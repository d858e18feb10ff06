/*
 * Extends MultipartEntity so that writing the body reports upload progress. writeTo wraps the
 * target stream in a ProgressOutputStream, which forwards every write and then calls the
 * TransferListener with the running byte total.
 */
package com.sybelio.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class MultipartUploadEntity extends MultipartEntity {
    private final TransferListener listener;

    public MultipartUploadEntity(final TransferListener listener) {
        super();
        this.listener = listener;
    }

    public MultipartUploadEntity(final HttpMultipartMode subType, final TransferListener listener) {
        super(subType);
        this.listener = listener;
    }

    public MultipartUploadEntity(final HttpMultipartMode subType, final String boundary, final Charset charset, final TransferListener listener) {
        super(subType, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A fresh wrapper is made per call, so the count starts at zero each time the body is
        // written.
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

    public static interface TransferListener {
        /**
         * num is cumulative: writes of 4096 and then 100 bytes report 4096 and then 4196.
         */
        void transferred(long num);
    }

    public static class ProgressOutputStream extends FilterOutputStream {
        private final TransferListener listener;
        private long bytesWritten;

        /**
         * listener must be non-null, because each write calls it directly.
         */
        public ProgressOutputStream(final OutputStream out, final TransferListener listener) {
            super(out);
            this.listener = listener;
            bytesWritten = 0;
        }

        /**
         * Overridden to forward the block in one call; FilterOutputStream's default would pass
         * each byte through write(int), reporting progress once per byte.
         */
        @Override
        public void write(final byte[] buffer, final int offset, final int length) throws IOException {
            out.write(buffer, offset, length);
            bytesWritten += length;
            listener.transferred(bytesWritten);
        }

        @Override
        public void write(final int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten++;
            listener.transferred(bytesWritten);
        }
    }
}
