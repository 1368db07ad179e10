// Stand-in for the maker's platform data library: a key row of table agent_merchant_user_has_merchant_role.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentMerchantUserHasMerchantRoleKey implements Serializable {
    private Long merchantRoleId;
    private Long merchantUserId;
}
