// Stand-in for the maker's platform data library: a row of table agent_order_refund_third.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentOrderRefundThird implements Serializable {
    private Long id;
    private Long orderRefundId;
    private String outTradeNo;
}
