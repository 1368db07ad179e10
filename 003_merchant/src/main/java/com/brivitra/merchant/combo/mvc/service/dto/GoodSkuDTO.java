/*
 * Serializable bean that carries only a category name string.
 */
package com.brivitra.merchant.combo.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GoodSkuDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String categoryName;
}
