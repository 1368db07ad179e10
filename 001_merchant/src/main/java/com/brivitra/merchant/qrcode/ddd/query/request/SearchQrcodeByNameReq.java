/*
 * Request body for the by-name QR code search, carrying the merchant, store and QR code name
 * filters.
 */
package com.brivitra.merchant.qrcode.ddd.query.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SearchQrcodeByNameReq {

    /**
     * 商戶ID
     */
    private Long merchantUserId;

    /**
     * 門店ID
     */
    private Long storeId;

    /**
     * 二維碼名字
     */
    private String qrcodename;


    public SearchQrcodeByNameReq(Long merchantUserId, Long storeId, String qrcodename) {
        this.merchantUserId = merchantUserId;
        this.storeId = storeId;
        this.qrcodename = qrcodename;
    }
}
