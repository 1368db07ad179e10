/*
 * Plain Lombok @Data holder of timestamps, serial, barCode, goodsName, attributes, BigDecimal
 * prices and totals, a Double goodsCount, and Long faceOrderId and id, with generated accessors,
 * equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class InFaceOrderGoods {
    private Date updateTime;

    private Date createTime;

    private String serial;

    private String barCode;

    private BigDecimal goodsTotalOriginalPrice;

    private BigDecimal goodsTotalPrice;

    private Double goodsCount;

    private BigDecimal price;

    private BigDecimal originalPrice;

    private String attributes;

    private String goodsName;

    private Long faceOrderId;

    private Long id;
}
