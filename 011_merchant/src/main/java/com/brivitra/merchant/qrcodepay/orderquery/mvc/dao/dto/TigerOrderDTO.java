/*
 * Plain order record whose getters, setters, equals, hashCode and toString are generated by
 * Lombok's @Data; amounts are Integer while payType and orderStatus are kept as Strings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import lombok.Data;

/**
 * TigerOrderDTO.java
 */
@Data
public class TigerOrderDTO {
    private String outTradeNo;
    private String orderNumber;
    private String merchantId;
    private String merchantPhone;
    private String goodsList;
    private String payType;
    private Integer totalAmount;
    private String orderStatus;
    private String finishTime;
    private Integer discountableAmount;
    private Long hmqMerchantId;

}
