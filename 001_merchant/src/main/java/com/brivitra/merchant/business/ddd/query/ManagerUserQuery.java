/*
 * Declares POST query endpoints for manager users, all under /merchant-business-manageruserquery:
 * one pages through a user list, the other fetches one user's details.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.condition.ManagerUserListCommand;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.query.request.ManagerUserInfoRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-business-manageruserquery")
public interface ManagerUserQuery {

    /**
     * Full path is /merchant-business-manageruserquery/manager-user-list; results come back as one
     * page.
     */
    @RequestMapping(value = "/manager-user-list", method = RequestMethod.POST)
    PagingResult<ManagerUserListDTO> managerUserList(ManagerUserListCommand managerUserListCommand);


    /**
     * Returns the same MerchantUserInfoDTO type that the info endpoints of MerchantUserQuery
     * return.
     */
    @RequestMapping(value = "/manager-user-info", method = RequestMethod.POST)
    MerchantUserInfoDTO managerUserInfo(ManagerUserInfoRequest request);

}
