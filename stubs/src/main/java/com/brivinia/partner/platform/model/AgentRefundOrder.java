// Stand-in for the maker's platform data library: a row of table agent_refund_order.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentRefundOrder implements Serializable {
    private Long id;
}
