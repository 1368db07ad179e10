// Stand-in for the maker's platform data library: a row of table agent_merchant_component_menu_has_product.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentMerchantComponentMenuHasProduct implements Serializable {
    private Long id;
    private Integer merchantComponentId;
    private Long productId;
}
