/*
 * Store info row pairing the store's ids, name, logo and enable flag with a QR code id and URL and
 * a shop id.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResunltStoreInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long qrcodeId;
    private String qrcodeUrl;

    private Long id;
    private Long storeId;
    private String storeName;
    private Long merchantId;
    private Byte enable;
    private String storeLogo;
    private Long shopId;
}
