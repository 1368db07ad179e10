/*
 * Lombok bean for a component with both merchantComponentName and name, plus code, parent, url,
 * description, type, state, plat, menu order and product id.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantComponentInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String merchantComponentName;
    private String name;
    private String code;
    private Long parentId;
    private String url;
    private String description;
    private String type;
    private Integer plat;
    private String state;
    private Integer menuSort;
    private Long productId;

}
