// Stand-in for the maker's platform data library: MyBatis mapper of table in_product_audit_msg.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InProductAuditMsg;
import com.brivitra.partner.platform.model.InProductAuditMsgExample;
import java.util.List;

public interface InProductAuditMsgMapper {
    List<InProductAuditMsg> selectByExample(InProductAuditMsgExample example);
    InProductAuditMsg selectByPrimaryKey(Long id);
}
