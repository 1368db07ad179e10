// Stand-in for the maker's platform data library: MyBatis mapper of table in_product_audit.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InProductAudit;
import com.brivitra.partner.platform.model.InProductAuditExample;
import java.util.List;

public interface InProductAuditMapper {
    int insertSelective(InProductAudit record);
    List<InProductAudit> selectByExample(InProductAuditExample example);
    InProductAudit selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InProductAudit record);
}
