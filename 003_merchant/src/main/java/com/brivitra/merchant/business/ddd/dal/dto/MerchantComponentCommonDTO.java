/*
 * Lombok bean holding a component id, merchantComponentName and description, a parent id and
 * separate fname and fdescription strings.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantComponentCommonDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    private String fdescription;
    private String fname;
    private Long id;
    private String merchantComponentName;
    private Long parentId;
}
