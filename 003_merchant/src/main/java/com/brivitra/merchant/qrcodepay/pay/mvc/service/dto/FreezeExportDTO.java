/*
 * Flat row of export values that joins a freeze's amounts, status and timing with payment fields
 * and store, user and note text; Lombok @Data supplies accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FreezeExportDTO {

    private Long id;

    private String authNo;

    private String orderNumber;

    /**
     * Amounts use BigDecimal so decimal sums keep exact precision.
     */
    private BigDecimal freezeAmount;

    private Byte status;

    private Date freezeTime;

    private Byte freezeType;

    private Byte freezeTerminal;

    private Byte freezeEntry;

    private BigDecimal thawAmount;

    private BigDecimal realPayAmount;

    private Byte payStatus;

    private Date payTime;

    private Byte payType;

    private Byte payTerminal;

    private Byte payEntry;

    private String storeName;

    private String username;

    private String note;

}
