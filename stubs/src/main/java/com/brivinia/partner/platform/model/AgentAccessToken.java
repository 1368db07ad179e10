// Stand-in for the maker's platform data library: a row of table agent_access_token.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentAccessToken implements Serializable {
    private Date codeExpireTime;
}
