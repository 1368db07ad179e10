// Stand-in for the maker's platform data library: MyBatis mapper of table in_pay_order_auth_authorization_relation.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayOrderAuthAuthorizationRelation;
import com.brivitra.partner.platform.model.InPayOrderAuthAuthorizationRelationExample;
import java.util.List;

public interface InPayOrderAuthAuthorizationRelationMapper {
    int insertSelective(InPayOrderAuthAuthorizationRelation record);
    List<InPayOrderAuthAuthorizationRelation> selectByExample(InPayOrderAuthAuthorizationRelationExample example);
}
