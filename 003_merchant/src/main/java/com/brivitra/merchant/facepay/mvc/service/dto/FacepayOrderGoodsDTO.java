/*
 * One goods line of a face-payment order; Lombok's @Data supplies its accessors.
 */
package com.brivitra.merchant.facepay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class FacepayOrderGoodsDTO {

    private String goodsName;

    private Integer goodsCount;

    private String specs;

    private BigDecimal price;

    /**
     * Line total, held apart from the unit price.
     */
    private BigDecimal goodsTotalPrice;
}
