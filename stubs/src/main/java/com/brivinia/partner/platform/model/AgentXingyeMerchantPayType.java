// Stand-in for the maker's platform data library: a row of table agent_xingye_merchant_pay_type.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentXingyeMerchantPayType implements Serializable {
    private Long id;
}
