/*
 * Request body for the name-and-id QR code search, filtered by merchant and store.
 */
package com.brivitra.merchant.qrcode.ddd.query.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SearchQrcodeNameReq {


    /**
     * 商戶ID
     */
    private Long merchantUserId;

    /**
     * 門店ID
     */
    private Long storeId;


    /**
     * The fields are boxed Longs, so either one may be passed as null.
     */
    public SearchQrcodeNameReq(Long merchantUserId, Long storeId) {
        this.merchantUserId = merchantUserId;
        this.storeId = storeId;
    }
}
