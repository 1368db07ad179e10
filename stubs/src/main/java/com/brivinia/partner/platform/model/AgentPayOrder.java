// Stand-in for the maker's platform data library: a row of table agent_pay_order.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentPayOrder implements Serializable {
    private Long id;
    private String channel;
    private Date createTime;
    private BigDecimal discountAmount;
    private Long merchantId;
    private Long merchantUserId;
    private BigDecimal orderAmount;
    private String orderNumber;
    private String outTradeNo;
    private BigDecimal paidInAmount;
    private Date payTime;
    private BigDecimal realPayAmount;
    private BigDecimal refundAmount;
    private Date refundTime;
    private Byte status;
    private Long storeId;
    private Long storeUserId;
    private Byte type;
}
