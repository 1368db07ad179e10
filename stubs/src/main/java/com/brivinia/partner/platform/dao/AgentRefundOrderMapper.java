// Stand-in for the maker's platform data library: MyBatis mapper of table agent_refund_order (statements in mapper/AgentRefundOrderMapper.xml).
package com.brivinia.partner.platform.dao;

public interface AgentRefundOrderMapper {

}
