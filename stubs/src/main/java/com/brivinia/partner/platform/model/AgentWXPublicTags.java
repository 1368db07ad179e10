// Stand-in for the maker's platform data library: a row of table agent_wx_public_tags.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentWXPublicTags implements Serializable {
    private String wxTagId;
    private Long id;
    private Long publicUserId;
    private String name;
    private Date createTime;
}
