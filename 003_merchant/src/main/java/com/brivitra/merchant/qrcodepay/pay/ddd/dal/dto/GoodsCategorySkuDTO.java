/*
 * A category node with id and name; sub links to one nested node, forming a chain.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import lombok.Data;

@Data
public class GoodsCategorySkuDTO {
    private Long id;

    private GoodsCategorySkuDTO sub;

    private String name;
}
