// Stand-in for the maker's platform data library: a row of table agent_merchant_component.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentMerchantComponent implements Serializable {
    private Long id;
    private String code;
    private Date createTime;
    private String description;
    private Byte isIndex;
    private Integer menuSort;
    private String name;
    private Long parentId;
    private Byte plat;
    private Long productId;
    private String state;
    private String type;
    private Date updateTime;
    private String url;
}
