// Stand-in for the maker's platform data library: a row of table agent_activity_user_shake_times.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentActivityUserShakeTimes implements Serializable {
}
