// Stand-in for the maker's platform data library: a row of table agent_merchant_use_product.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentMerchantUseProduct implements Serializable {
    private Long id;
    private Long merchantId;
    private Long productId;
}
