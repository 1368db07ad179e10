// Stand-in for the maker's platform data library: a row of table agent_order_ali_refund.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderAliRefund implements Serializable {
    private Long id;
    private String buyerLogonId;
    private String buyerUserId;
    private Date createTime;
    private String fundChange;
    private Long orderRefundId;
    private String refundDetailItemList;
    private BigDecimal sendBackFee;
    private String storeName;
    private String tradeNo;
    private Date updateTime;
}
