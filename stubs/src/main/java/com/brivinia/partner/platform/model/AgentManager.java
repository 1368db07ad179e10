// Stand-in for the maker's platform data library: a row of table agent_manager.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentManager implements Serializable {
    private Long id;
}
