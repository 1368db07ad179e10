package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.dao.dto.ResultMainSearchMyDetails;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserStoreUserInfo;
import com.brivitra.merchant.business.mvc.service.dto.ResultUserSearchVO;
import com.brivitra.merchant.business.mvc.service.request.CreateStoreUserRequest;
import com.brivitra.merchant.business.mvc.service.request.EditPasswordRequest;
import com.brivitra.merchant.business.mvc.service.request.EditStoreUserRequest;
import com.brivitra.merchant.business.mvc.service.request.EditStoreuserpasswordReq;
import com.brivitra.merchant.business.mvc.service.request.SearchMyDetailsrRequest;
import com.brivitra.merchant.business.mvc.service.request.SearchStoreUserRequest;
import com.brivitra.merchant.business.mvc.service.request.SearchUserRealnameRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreCreateStoreUserRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreEditStoreUserRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreSearchStoreUserRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreUserInfoRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreUserStatusRequest;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 门店店员相关操作
 */
@RequestMapping("/business-storeuser-service")
public interface AppStoreUserService {

    /**
     * 查询门店店员的列表
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/search-store-user",method = RequestMethod.POST)
    ResultUserSearchVO searchStoreUser(SearchStoreUserRequest request) throws BaseException;

    /**
     * 创建店员
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/create-store-user",method = RequestMethod.POST)
    void createStoreUser(CreateStoreUserRequest request) throws BaseException;

    /**
     * 编辑店员
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/edit-store-user",method = RequestMethod.POST)
    void editStoreUser(EditStoreUserRequest request) throws BaseException;

    /**
     * 编辑店员密码
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/edit-store-user-password",method = RequestMethod.POST)
    void editStoreUserPassword(EditStoreuserpasswordReq request) throws BaseException;

    /**
     * 查看店员详情
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/store-user-info",method = RequestMethod.POST)
    ResultUserStoreUserInfo storeUserInfo (StoreUserInfoRequest request) throws BaseException;

    /**
     * 编辑店员状态
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/store-user-status",method = RequestMethod.POST)
    void storeUserStatus (StoreUserStatusRequest request) throws BaseException;

    /**
     * 获取门店下的店员列表
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/store-search-storeuser",method = RequestMethod.POST)
    ResultUserSearchVO storeSearchStoreUser(StoreSearchStoreUserRequest request) throws BaseException;

    /**
     * 获取员工姓名列表
     */
    @RequestMapping(value = "/search-user-realname",method = RequestMethod.POST)
    List<ResultUserRealname> searchUserRealname(SearchUserRealnameRequest request) throws BaseException;

    /**
     * 创建员工（门店启用禁用权限）
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/store-create-storeuser",method = RequestMethod.POST)
    void storeCreateStoreUser(StoreCreateStoreUserRequest request) throws BaseException;

    /**
     * 编辑员工（门店启用禁用权限）
     * @param request
     * @throws BaseException
     */
    @RequestMapping(value = "/store-edit-storeuser",method = RequestMethod.POST)
    void storeEditStoreUser(StoreEditStoreUserRequest request) throws BaseException;

    /**
     * 修改密码
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/edit-password",method = RequestMethod.POST)
    void editPassword(EditPasswordRequest request) throws Exception;

    /**
     * 查询个人信息
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-mydetails",method = RequestMethod.POST)
    ResultMainSearchMyDetails searchMyDetails(SearchMyDetailsrRequest request) throws Exception;
}
