/*
 * One product row with a record id, a product id, a name, an icon and a description; it holds no
 * collection.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AvailableProductList implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long productId;
    private String name;
    private String icon;
    private String description;
}
