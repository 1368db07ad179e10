// Stand-in for the maker's platform data library: a row of table agent_pay_merchant_channel.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentPayMerchantChannel implements Serializable {
    private Long id;
    private Byte isSigned;
    private Long merchantId;
    private Integer payChannelId;
}
