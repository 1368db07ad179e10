// Stand-in for the maker's platform data library: a row of table agent_order_refund.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderRefund implements Serializable {
    private Long id;
    private Date createTime;
    private Long merchantId;
    private Long merchantUserId;
    private Long orderId;
    private Long orderTranscationId;
    private Byte payEntry;
    private BigDecimal refundAmount;
    private String refundOrderNumber;
    private Date refundTime;
    private String refunder;
    private BigDecimal settlementRefundFee;
    private Byte status;
    private Long storeId;
    private Date updateTime;
}
