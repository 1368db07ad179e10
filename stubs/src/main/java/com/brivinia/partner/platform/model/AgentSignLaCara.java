// Stand-in for the maker's platform data library: a row of table agent_sign_la_cara.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentSignLaCara implements Serializable {
    private Long id;
    private String mchId;
    private Long merchantId;
    private Integer payChannelId;
}
