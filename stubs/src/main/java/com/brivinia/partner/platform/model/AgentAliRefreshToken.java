// Stand-in for the maker's platform data library: a row of table agent_ali_refresh_token.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentAliRefreshToken implements Serializable {
    private Long id;
    private Date expiresTime;
    private Long merchantId;
    private String refreshToken;
}
