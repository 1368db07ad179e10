// Stand-in for the maker's platform data library: a row of table agent_customer_advice.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentCustomerAdvice implements Serializable {
    private Long id;
    private String content;
    private Long merchantUserId;
    private String title;
}
