// Stand-in for the maker's platform data library: a row of table agent_merchant_user.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentMerchantUser implements Serializable {
    private Long id;
    private Integer editUsernameCount;
    private Byte enable;
    private Long merchantId;
    private String openid;
    private String password;
    private Long storeUserId;
    private String username;
}
