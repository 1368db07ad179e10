// Stand-in for the maker's platform data library: a row of table agent_activity_hand_painted.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentActivityHandPainted implements Serializable {
    private Long id;
    private Long activityId;
    private Long activityUserId;
    private String signPictures;
}
