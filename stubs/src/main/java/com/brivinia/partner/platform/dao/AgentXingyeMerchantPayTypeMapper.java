// Stand-in for the maker's platform data library: MyBatis mapper of table agent_xingye_merchant_pay_type (statements in mapper/AgentXingyeMerchantPayTypeMapper.xml).
package com.brivinia.partner.platform.dao;

public interface AgentXingyeMerchantPayTypeMapper {

}
