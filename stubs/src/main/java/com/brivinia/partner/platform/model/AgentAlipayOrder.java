// Stand-in for the maker's platform data library: a row of table agent_alipay_order.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentAlipayOrder implements Serializable {
    private String tradeNo;
}
