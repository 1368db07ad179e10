/*
 * Pairs one SKU id with one specification value id, and Lombok generates the accessors.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import lombok.Data;

@Data
public class BindSpecValueSkuCommand {

    private Long skuId;

    private Long specValueId;

}
