/*
 * Serializable Lombok result row with id and barcode, carrying the category both as its Long id
 * and as its name.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GoodsListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String barcode;
    private Long categoryId;
    private String categoryName;
    private Long id;
}
