// Stand-in for the maker's platform data library: a key row of table agent_merchant_role_has_merchant_component.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentMerchantRoleHasMerchantComponentKey implements Serializable {
    private Long merchantComponentId;
    private Long merchantRoleId;
}
