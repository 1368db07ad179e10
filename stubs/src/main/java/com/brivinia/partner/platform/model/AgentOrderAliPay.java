// Stand-in for the maker's platform data library: a row of table agent_order_ali_pay.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderAliPay implements Serializable {
    private Long id;
    private Long aliIsvId;
    private Date createTime;
    private Long orderId;
    private Date updateTime;
}
