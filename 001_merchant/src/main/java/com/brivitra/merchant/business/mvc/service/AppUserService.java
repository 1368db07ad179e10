/*
 * Declares the merchant account self-service contract under /business-app-user-service: changing
 * the password, reading and editing one's own profile, editing a store-side profile, and a forced
 * password change. Each endpoint is a POST that takes one request object. AppUserServiceClient
 * extends this interface, so callers reach merchant-business through these same paths.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.dao.dto.ResultMainSearchMyDetails;
import com.brivitra.merchant.business.mvc.service.request.ForceEditPasswordRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreEditMyDetailsReqquest;
import com.brivitra.merchant.business.mvc.service.request.UserEditDetailRequest;
import com.brivitra.merchant.business.mvc.service.request.UserEditPasRequest;
import com.brivitra.merchant.business.mvc.service.request.UserSearchdetailRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This prefix keeps these routes apart from AppStoreUserService, which also declares an
 * edit-password endpoint on the same merchant-business service.
 */
@RequestMapping("/business-app-user-service")
public interface AppUserService {

    /**
     * 商户编辑密码
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/edit-password" , method = RequestMethod.POST)
    void editPassword(UserEditPasRequest request) throws Exception;

    /**
     * 商户查询个人信息
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-my-details" , method = RequestMethod.POST)
    ResultMainSearchMyDetails searchMyDetails(UserSearchdetailRequest request) throws Exception;

    /**
     * 商户编辑个人信息
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/edit-my-details" , method = RequestMethod.POST)
    void editMyDetails(UserEditDetailRequest request) throws Exception;

    /**
     * 门店编辑个人信息
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/store-edit-mydetails" , method = RequestMethod.POST)
    void storeEditMyDetails(StoreEditMyDetailsReqquest request) throws Exception;


    /**
     * 接口强制更改密码，不检查原密码
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/force-edit-password", method = RequestMethod.POST)
    void forceEditPassword(ForceEditPasswordRequest request)throws BaseException;
}
