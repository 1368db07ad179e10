// Stand-in for the maker's platform data library: a row of table agent_discount_card with its long text columns.
package com.brivinia.partner.platform.model;


import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AgentDiscountCardWithBLOBs extends AgentDiscountCard {
    private String dateInfo;
    private String dealDetail;
    private String defaultDetail;
    private String description;
}
