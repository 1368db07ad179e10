/*
 * A spec with id and name, plus one nested GoodsSpecValueDTO value.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import lombok.Data;

@Data
public class GoodsSpecDTO {
    private GoodsSpecValueDTO value;

    private Long id;

    private String name;
}
