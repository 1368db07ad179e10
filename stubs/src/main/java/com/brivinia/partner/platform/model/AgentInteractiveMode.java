// Stand-in for the maker's platform data library: a row of table agent_interactive_mode.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentInteractiveMode implements Serializable {
    private Long id;
    private String gameLocation;
    private String screemLocation;
}
