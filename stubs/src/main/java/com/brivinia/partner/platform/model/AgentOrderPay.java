// Stand-in for the maker's platform data library: a row of table agent_order_pay.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderPay implements Serializable {
    private Long id;
    private Long agentId;
    private BigDecimal amount;
    private Date createTime;
    private BigDecimal discount;
    private BigDecimal mchDiscount;
    private Long memberId;
    private Long merchantId;
    private Long merchantUserId;
    private String orderNumber;
    private BigDecimal otherDiscount;
    private BigDecimal paidInAmount;
    private Integer payChannelId;
    private Byte payEntry;
    private Byte payTerminal;
    private Date payTime;
    private Byte payType;
    private Double prorata;
    private Long qrcodeId;
    private BigDecimal realPayAmount;
    private BigDecimal refundAmount;
    private Integer refundCount;
    private Date refundTime;
    private BigDecimal settlementRefundFee;
    private BigDecimal settlementTotalFee;
    private Byte status;
    private Long storeId;
    private Long storeUserId;
    private Double subProrata;
    private Date updateTime;
}
