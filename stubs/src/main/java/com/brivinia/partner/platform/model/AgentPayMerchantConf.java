// Stand-in for the maker's platform data library: a row of table agent_pay_merchant_conf.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentPayMerchantConf implements Serializable {
    private Long id;
    private Long merchantId;
    private Long payChannelId;
    private Byte payEntry;
    private Byte payType;
}
