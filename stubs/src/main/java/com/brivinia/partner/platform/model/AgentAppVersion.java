// Stand-in for the maker's platform data library: a row of table agent_app_version.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentAppVersion implements Serializable {
    private Long id;
    private String version;
    private String downloadUrl;
    private String upgradeNote;
    private Date createTime;
}
