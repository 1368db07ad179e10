// Stand-in for the maker's platform data library: a row of table agent_wx_pay_merchant.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentWXPayMerchant implements Serializable {
    private Long id;
    private Byte freeChargeCoupon;
    private Long merchantId;
    private Byte status;
    private Long wxIsvId;
}
