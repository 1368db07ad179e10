// Stand-in for the maker's platform data library: a row of table agent_activity_games_record.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentActivityGamesRecord implements Serializable {
    private Long id;
    private Long activityId;
    private Long activityInteractiveId;
    private Long activityUserId;
    private String round;
    private String team;
    private String times;
}
