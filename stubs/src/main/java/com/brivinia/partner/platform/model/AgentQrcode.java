// Stand-in for the maker's platform data library: a row of table agent_qrcode.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentQrcode implements Serializable {
    private Long id;
    private BigDecimal amount;
    private Date createTime;
    private String detail;
    private Long merchantId;
    private String name;
    private Byte status;
    private Long storeId;
    private Long storeUserId;
    private Date updateTime;
}
