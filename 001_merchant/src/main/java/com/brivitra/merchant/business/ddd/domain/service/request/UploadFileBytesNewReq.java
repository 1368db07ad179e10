/*
 * Request data for the PaasOss upload, delete and fetch calls; Lombok @Data adds accessors,
 * equals, hashCode and toString.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

import lombok.Data;

@Data
public class UploadFileBytesNewReq {

    private byte[] bytes;

    private  Long merchantId;

    private String suffix;

    private String ossKey;

    public UploadFileBytesNewReq(byte[] bytes, Long merchantId, String suffix) {
        this.bytes = bytes;
        this.merchantId = merchantId;
        this.suffix = suffix;
    }
    /**
     * Leaves bytes, merchantId and suffix null.
     */
    public UploadFileBytesNewReq(String ossKey) {
        this.ossKey = ossKey;
    }

    /**
     * Bean-style binding can use this empty form.
     */
    public UploadFileBytesNewReq() {
    }
}
