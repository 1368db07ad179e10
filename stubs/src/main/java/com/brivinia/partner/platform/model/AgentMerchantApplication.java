// Stand-in for the maker's platform data library: a row of table agent_merchant_application.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentMerchantApplication implements Serializable {
}
