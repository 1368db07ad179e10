/*
 * Bundles an uploaded multipart file with an upload type and an id, all final and set together in
 * the constructor. The class stores the file reference and never reads its content.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

import org.springframework.web.multipart.MultipartFile;

public class UploadAliPayRequest {

    private final MultipartFile file;
    private final Byte uploadType;
    private final Long id;

    public UploadAliPayRequest(MultipartFile file, Byte uploadType, Long id) {
        this.file = file;
        this.uploadType = uploadType;
        this.id = id;
    }

    public MultipartFile getFile() {
        return file;
    }

    public Byte getUploadType() {
        return uploadType;
    }

    public Long getId() {
        return id;
    }
}
