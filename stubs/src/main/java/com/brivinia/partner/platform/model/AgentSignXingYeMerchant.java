// Stand-in for the maker's platform data library: a row of table agent_sign_xing_ye_merchant.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentSignXingYeMerchant implements Serializable {
    private Long id;
    private String mchId;
    private Long merchantId;
    private Long payChannelId;
}
