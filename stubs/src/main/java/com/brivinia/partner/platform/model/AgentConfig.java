// Stand-in for the maker's platform data library: a row of table agent_config.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentConfig implements Serializable {
    private String itemKey;
    private String itemValue;
}
