/*
 * Full payment detail of one order. JsonInclude NON_NULL drops null fields from the JSON, so a
 * client sees discountAmount or note only when they are set. payTime is a Date, written according
 * to Jackson's date settings.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 订单支付明细
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderPayDetailResponse {

    private Long id;

    private String orderNumber;

    private Long storeId;

    private String storeName;

    private Long storeUserId;

    private String realName;

    private BigDecimal totalFee;

    private BigDecimal realPayFee;

    private BigDecimal discountAmount;

    private Byte payEntry;

    private Byte status;

    private Date payTime;

    private String note;

    private String orderException;
}
