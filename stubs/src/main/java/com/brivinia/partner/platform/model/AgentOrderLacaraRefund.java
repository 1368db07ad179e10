// Stand-in for the maker's platform data library: a row of table agent_order_lacara_refund.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentOrderLacaraRefund implements Serializable {
    private Long id;
    private Long refundId;
}
