// Stand-in for the maker's platform data library: a row of table agent_order_pay with its long text columns.
package com.brivinia.partner.platform.model;


import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AgentOrderPayWithBLOBs extends AgentOrderPay {
    private String attach;
    private String body;
    private String detail;
    private String note;
}
