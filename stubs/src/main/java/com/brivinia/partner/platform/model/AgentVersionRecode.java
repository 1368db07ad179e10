// Stand-in for the maker's platform data library: a row of table agent_version_recode.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentVersionRecode implements Serializable {
    private Long id;
}
