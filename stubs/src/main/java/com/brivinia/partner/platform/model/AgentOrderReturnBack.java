// Stand-in for the maker's platform data library: a row of table agent_order_return_back.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentOrderReturnBack implements Serializable {
    private String returnUrl;
}
