package com.brivitra.merchant.business.ddd.domain.service.request;

import java.io.InputStream;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UploadFileRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private String filename;
    private byte[] inputStream;

    public UploadFileRequest(InputStream inputStream, String fileName) {
        this.inputStream = inputStream;
        this.fileName = fileName;
    }
}
