// Stand-in for the maker's platform data library: a row of table agent_product.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentProduct implements Serializable {
    private Long id;
    private Date createTime;
    private String description;
    private String name;
    private Date updateTime;
}
