// Stand-in for the maker's platform data library: a row of table agent_activity_interactive.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentActivityInteractive implements Serializable {
    private Long id;
    private Long activityId;
    private Long activityInteractiveSettingId;
    private Long interactiveModeId;
    private String status;
}
