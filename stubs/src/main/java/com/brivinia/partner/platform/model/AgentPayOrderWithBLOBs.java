// Stand-in for the maker's platform data library: a row of table agent_pay_order with its long text columns.
package com.brivinia.partner.platform.model;


import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AgentPayOrderWithBLOBs extends AgentPayOrder {
    private String attach;
    private String note;
    private String orderBody;
    private String orderDetail;
}
