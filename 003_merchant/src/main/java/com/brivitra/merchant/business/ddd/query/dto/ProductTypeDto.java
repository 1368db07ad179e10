/*
 * Product type row with an id, a name and an Integer sort value, each null until set.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ProductTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Integer sort;

}
