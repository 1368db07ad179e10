// Stand-in for the maker's platform data library: a row of table agent_merchant_role.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentMerchantRole implements Serializable {
    private Long id;
    private String code;
    private Date createTime;
    private String name;
    private Date updateTime;
}
