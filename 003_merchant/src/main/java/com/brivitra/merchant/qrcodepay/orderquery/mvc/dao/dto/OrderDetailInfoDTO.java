/*
 * Holds order detail: merchant and order ids, store name, status, error message, refund list and
 * last refund amount. storeUserId is an Integer, and merchantName and operator are typed Object.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
public class OrderDetailInfoDTO {
    private Long merchantId;

    private Integer storeUserId;

    private String storeName;

    private Long orderId;

    private List<OrderRefundInfoDTO> orderRefundInfoList;

    private Byte status;

    private String orderErrorMsg;

    private Object merchantName;

    private Object operator;

    private BigDecimal lastRefundAmount;
}
