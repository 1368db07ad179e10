// Stand-in for the maker's platform data library: a row of table agent_sign_xing_ye_merchant_detail.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentSignXingYeMerchantDetail implements Serializable {
}
