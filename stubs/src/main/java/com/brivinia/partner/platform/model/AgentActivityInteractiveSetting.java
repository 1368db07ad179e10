// Stand-in for the maker's platform data library: a row of table agent_activity_interactive_setting.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentActivityInteractiveSetting implements Serializable {
    private Long id;
    private Long activityInteractiveId;
    private String configKey;
    private String configValue;
}
