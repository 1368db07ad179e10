// Stand-in for the maker's platform data library: a row of table agent_order_transaction.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderTransaction implements Serializable {
    private Long id;
    private BigDecimal amount;
    private Date createTime;
    private Date endTime;
    private Long orderId;
    private Long payChannelId;
    private Byte payEntry;
    private Byte status;
    private Byte type;
    private Date updateTime;
}
