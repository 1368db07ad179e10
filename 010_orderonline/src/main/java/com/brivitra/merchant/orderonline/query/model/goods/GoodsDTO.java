/*
 * Mutable goods record with type id, name, status, count, price, info and picture URL; Lombok
 * @Data generates its accessors, equals and toString.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class GoodsDTO {

    private Long id;
    private Long goodsTypeId;
    private String goodsName;
    private String goodsStatus;
    private Integer goodsCount;
    private BigDecimal goodsPrice;
    private String  goodsInfo;
    private String goodsPicUrl;
}
