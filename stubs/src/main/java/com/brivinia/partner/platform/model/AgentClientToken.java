// Stand-in for the maker's platform data library: a row of table agent_client_token.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentClientToken implements Serializable {
    private Long id;
    private String cid;
    private Date createTime;
    private Byte deviceType;
    private String macCode;
    private Long merchantUserId;
    private String token;
    private String version;
}
