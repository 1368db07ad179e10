/*
 * Declares the staff-user query endpoints, each a POST under
 * /merchant-business-merchantuser-query. Paged results come back wrapped in PagingResult and
 * unpaged ones as a plain List, while each lookup endpoint returns a single DTO. Lookups key on an
 * openid, a username, a from value, or a from value plus a store id; only the last returns a
 * StoreUserDTO rather than a MerchantUserDTO. List and info each come in a plain and an api
 * variant that share a result type but take different request types, so callers must build the
 * request class that matches the path they call.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.condition.MerchantUserListCommand;
import com.brivitra.merchant.business.ddd.dal.condition.StoreUserSearchCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreUserSearchDTO;
import com.brivitra.merchant.business.ddd.query.request.CheckOpenIdRequest;
import com.brivitra.merchant.business.ddd.query.request.CheckUserNameReqeust;
import com.brivitra.merchant.business.ddd.query.request.FromCheckRequest;
import com.brivitra.merchant.business.ddd.query.request.FromStoreIdRequest;
import com.brivitra.merchant.business.ddd.query.request.MerchantUserApiInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.MerchantUserApiListRequest;
import com.brivitra.merchant.business.ddd.query.request.MerchantUserInfoRequest;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Prefix for every method path in this interface, so the username lookup answers at
 * /merchant-business-merchantuser-query/check-username and the openid lookup at
 * /merchant-business-merchantuser-query/check-openid.
 */
@RequestMapping("/merchant-business-merchantuser-query")
public interface MerchantUserQuery {

    /**
     * 员工列表展示
     *
     * @param command
     * @return
     */
    @RequestMapping(value = "/merchant-user-list", method = RequestMethod.POST)
    PagingResult<MerchantUserListDTO> merchantUserList(MerchantUserListCommand command);


    /**
     * 员工列表展示
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/merchant-user-api-list", method = RequestMethod.POST)
    List<MerchantUserListDTO> merchantUserApiList(MerchantUserApiListRequest request);


    /**
     * 员工信息展示
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/merchant-user-info", method = RequestMethod.POST)
    MerchantUserInfoDTO merchantUserInfo(MerchantUserInfoRequest request);

    /**
     * 员工信息展示
     * @param request
     * @return
     */
    @RequestMapping(value = "/merchant-user-api-info", method = RequestMethod.POST)
    MerchantUserInfoDTO merchantUserApiInfo(MerchantUserApiInfoRequest request);

    /**
     * openid查询员工信息 by openid
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/check-openid", method = RequestMethod.POST)
    MerchantUserDTO checkOpenId(CheckOpenIdRequest request);

    /**
     * 用户名查询员工信息 by username
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/check-username", method = RequestMethod.POST)
    MerchantUserDTO checkUserName(CheckUserNameReqeust request);

    /**
     * 通过from查询员工信息
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/from-check", method = RequestMethod.POST)
    MerchantUserDTO fromCheck(FromCheckRequest request);

    /**
     * 通过from和storeid查询员工信息
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/from-storeid", method = RequestMethod.POST)
    StoreUserDTO fromStoreId(FromStoreIdRequest request);





    /**
     * Paged search at /app-merchant-user-list; unlike merchantUserList it takes a
     * StoreUserSearchCondition and pages StoreUserSearchDTO rows instead of MerchantUserListDTO
     * rows, so its results cannot be handled by code written for the other list.
     */
    @RequestMapping(value = "/app-merchant-user-list", method = RequestMethod.POST)
    PagingResult<StoreUserSearchDTO> appMerchantUserList(StoreUserSearchCondition condition);

}
