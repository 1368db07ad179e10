// Stand-in for the maker's platform data library: a row of table agent_merchant_key.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentMerchantKey implements Serializable {
    private Long id;
    private String appid;
    private String appsecret;
    private Date createTime;
    private Long merchantId;
    private Date updateTime;
}
