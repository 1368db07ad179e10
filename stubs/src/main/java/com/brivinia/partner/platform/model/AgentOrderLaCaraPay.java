// Stand-in for the maker's platform data library: a row of table agent_order_la_cara_pay.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderLaCaraPay implements Serializable {
    private Long id;
    private String appid;
    private String authcode;
    private String batchbillno;
    private String batchno;
    private String cardOrg;
    private Date createTime;
    private String merid;
    private Long orderId;
    private String orderidScan;
    private String payTp;
    private String reason;
    private String refernumber;
    private String systraceno;
    private String termid;
    private Date updateTime;
}
