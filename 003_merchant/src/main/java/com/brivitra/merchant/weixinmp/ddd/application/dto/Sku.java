/*
 * Item stock data with two nullable Integer counts and Lombok-generated accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 商品信息
 */
@Data
public class Sku {
    private Integer quantity;
    private Integer total_quantity;
}
