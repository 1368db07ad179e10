/*
 * Pairs an input stream with a suffix string, both final; the stream is held as given and never
 * read or closed here.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

import java.io.InputStream;

public class UploadRequest {

    private final InputStream inputStream;
    private final String suffix;

    public UploadRequest(InputStream inputStream, String suffix) {
        this.inputStream = inputStream;
        this.suffix = suffix;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getSuffix() {
        return suffix;
    }
}
