// Stand-in for the maker's platform data library: a row of table agent_wx_public_fans_tags_relation.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentWXPublicFansTagsRelation implements Serializable {
    private Long id;
    private Long fansId;
    private Long publicTagId;
    private Long publicUserId;
}
