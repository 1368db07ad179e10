// Stand-in for the maker's platform data library: a row of table agent_order_pay_third.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentOrderPayThird implements Serializable {
    private Long id;
    private Long orderId;
    private String outTradeNo;
}
