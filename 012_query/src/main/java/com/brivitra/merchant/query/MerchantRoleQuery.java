/*
 * Provides read-only role queries that pass straight to MerchantRoleDalMapper. They cover a paged
 * role list, one role's details, every component, and the components a given role has. Only the
 * paged list adds logic, a count followed by a list fetch.
 */
package com.brivitra.merchant.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.query.condition.MerchantRoleCondition;
import com.brivitra.merchant.query.dal.mapper.MerchantRoleDalMapper;
import com.brivitra.merchant.query.dto.ComponentDTO;
import com.brivitra.merchant.query.dto.MerchantRoleDTO;
import com.brivitra.merchant.query.dto.MerchantRoleHasDTO;
import com.brivitra.merchant.query.dto.MerchantRoleInfoDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 角色查询类
 **/

@Service
public class MerchantRoleQuery {

    @Autowired
    private MerchantRoleDalMapper merchantRoleDalMapper;
	
	/**
	 * Runs the count query first and fetches the list only when the count is above zero. Otherwise
	 * total and items keep PagingResult's defaults.
	 */
	public PagingResult<MerchantRoleDTO> searchRoleList(MerchantRoleCondition merchantRoleCondition) {
        PagingResult<MerchantRoleDTO> pagingResult = new PagingResult<>();
        Integer totalCount = merchantRoleDalMapper.searchMerchantRoleCount(merchantRoleCondition);
        if(totalCount>0){
            pagingResult.setTotal(totalCount);
            List<MerchantRoleDTO> rolelList = merchantRoleDalMapper.searchMerchantRoleList(merchantRoleCondition);
            pagingResult.setItems(rolelList);
        }
        return pagingResult;
    }
	
	
	public MerchantRoleInfoDTO searchMerchantRoleById(Long id) {
        return merchantRoleDalMapper.searchMerchantRoleById(id);
    }
	
	public List<ComponentDTO> searchAllComponent() {
        return merchantRoleDalMapper.getAllComponent();
    }
	
	/**
	 * Returns the components linked to role id, while searchAllComponent returns the full set, so
	 * callers can compare the two to mark which components are held.
	 */
	public List<MerchantRoleHasDTO> searchHaving(Long id) {
        return merchantRoleDalMapper.getHavingComponent(id);
    }
}
