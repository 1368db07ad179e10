// Stand-in for the maker's platform data library: a row of table agent_activity_msg.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentActivityMsg implements Serializable {
    private Long id;
    private Long activityId;
    private Long activityUserId;
    private Date createTime;
    private String msg;
    private String newsImageUrl;
    private String status;
}
