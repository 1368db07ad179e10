// Stand-in for the maker's platform data library: a row of table agent_order_xingye_refund.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderXingyeRefund implements Serializable {
    private Long id;
    private BigDecimal cashRefundFee;
    private BigDecimal couponRefundFee;
    private Date createTime;
    private Long orderRefundId;
    private String refundChannel;
    private String refundId;
    private Date updateTime;
}
