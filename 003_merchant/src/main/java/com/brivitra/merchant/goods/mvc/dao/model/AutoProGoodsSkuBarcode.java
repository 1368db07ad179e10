/*
 * Serializable Lombok bean holding a barcode string with two Long ids; @Data supplies accessors,
 * equals, hashCode and toString.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoProGoodsSkuBarcode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String barCode;
    private Long id;
    private Long skuId;
}
