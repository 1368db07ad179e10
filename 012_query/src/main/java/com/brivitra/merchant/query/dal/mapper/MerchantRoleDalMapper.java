/*
 * MyBatis mapper for merchant roles. The list and count methods take the same
 * MerchantRoleCondition, whose inherited properties the SQL reads unprefixed.
 * searchMerchantRoleById and getHavingComponent look up by a role id, and getAllComponent takes no
 * argument.
 */
package com.brivitra.merchant.query.dal.mapper;

import com.brivitra.merchant.query.condition.MerchantRoleCondition;
import com.brivitra.merchant.query.dto.ComponentDTO;
import com.brivitra.merchant.query.dto.MerchantRoleDTO;
import com.brivitra.merchant.query.dto.MerchantRoleHasDTO;
import com.brivitra.merchant.query.dto.MerchantRoleInfoDTO;

import java.util.List;

public interface MerchantRoleDalMapper {
    List<MerchantRoleDTO> searchMerchantRoleList(MerchantRoleCondition condition);

    int searchMerchantRoleCount(MerchantRoleCondition condition);

    MerchantRoleInfoDTO searchMerchantRoleById(Long id);

    List<ComponentDTO> getAllComponent();

    List<MerchantRoleHasDTO> getHavingComponent(Long id);
}
