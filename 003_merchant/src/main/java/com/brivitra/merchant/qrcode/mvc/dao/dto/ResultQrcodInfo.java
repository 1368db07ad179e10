/*
 * Serializable result row for one code: amount as text rather than BigDecimal, enable byte, store
 * and user ids, logo, names and template style.
 */
package com.brivitra.merchant.qrcode.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultQrcodInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String amount;
    private String detail;
    private Byte enable;
    private Long id;
    private String logoUrl;
    private String qrcodeName;
    private String realname;
    private Long storeId;
    private String storeName;
    private Long streUserId;
    private String templateStyle;
}
