// Stand-in for the maker's platform data library: a row of table agent_card_activities.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentCardActivities implements Serializable {
    private Long id;
}
