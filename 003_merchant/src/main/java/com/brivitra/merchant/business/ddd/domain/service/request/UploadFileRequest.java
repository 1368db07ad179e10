package com.brivitra.merchant.business.ddd.domain.service.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UploadFileRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String filename;
    private byte[] inputStream;

    // TODO ctor ['java.io.InputStream', 'String']
}
