/*
 * Upload payload pairing an InputStream with its filename. Nothing here reads or closes the
 * stream, and the constructor takes the stream before the filename.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

import java.io.InputStream;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UploadFileRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String filename;
    private InputStream inputStream;

    public UploadFileRequest(InputStream inputStream, String filename) {
        this.inputStream = inputStream;
        this.filename = filename;
    }
}
