// Stand-in for the maker's platform data library: a row of table agent_merchant.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentMerchant implements Serializable {
    private Long id;
    private String appAuthToken;
    private String cid;
    private String contact;
    private String goodsDescription;
    private String logoUrl;
    private Long managerId;
    private String mobilePhone;
    private String name;
    private String subMchId;
    private Date updateTime;
}
