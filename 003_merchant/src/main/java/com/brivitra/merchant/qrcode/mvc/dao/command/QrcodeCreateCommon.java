/*
 * Serializable command carrying id, store and store user ids, name, BigDecimal amount and detail
 * text.
 */
package com.brivitra.merchant.qrcode.mvc.dao.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QrcodeCreateCommon implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long id;
    private Long storeId;
    private Long storeUserId;
    private String qrcodeName;
    private java.math.BigDecimal amount;
    private String detail;

}
