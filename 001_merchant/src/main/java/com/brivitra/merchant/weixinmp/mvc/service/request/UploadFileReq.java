/*
 * Carries one uploaded file, as a stream and as bytes, with its name, size and merchant id.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import java.io.InputStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UploadFileReq {
    
    private InputStream inputStream;

    private String originalFilename;

    private Long merchantId;

    private Long size;

    /**
     * Lombok getters return this same array, not a copy, so caller changes show here.
     */
    private byte[] file;
    
}
