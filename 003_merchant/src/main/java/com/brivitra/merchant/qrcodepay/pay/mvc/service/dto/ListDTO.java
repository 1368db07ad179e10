/*
 * Lombok data holder for one listed record's identifiers, amounts, status and time.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ListDTO {
    private Long id;
    private String authNo;
    private byte payEntry;
    private BigDecimal freezeAmount;
    private BigDecimal realPayAmount;
    /**
     * Boxed Byte can be null, while the primitive payEntry defaults to zero.
     */
    private Byte status;
    private Long freezeTime;
}
