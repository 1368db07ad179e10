/*
 * Exposes JSON endpoints through which an open-application caller creates, edits, lists, inspects
 * and resets the password of merchant-side admin users. Every handler follows the same order:
 * releaseError on the binding result, checkRequest on the servlet request, then the appid is
 * resolved to an OpenApplicationUserInfoDTO. That DTO's merchantId scopes every later user and
 * store lookup. Users are located by checkOpenIdAndUsername and stores by
 * checkStoreCodeAndApiStoreId plus checkStore. The resulting commands go to
 * MerchantUserApplication, success is reported with code "0", and rejected input surfaces as
 * ParameterException.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.application.MerchantUserApplication;
import com.brivitra.merchant.business.ddd.application.command.CreateMerchantUserApiCommand;
import com.brivitra.merchant.business.ddd.application.command.EditMerchantUserApiCommand;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.domain.model.Status;
import com.brivitra.merchant.business.ddd.query.MerchantUserQuery;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.business.ddd.query.dto.StoreUserDTO;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.web.request.CreateUserRequest;
import com.brivitra.merchant.business.web.request.EditUserRequest;
import com.brivitra.merchant.business.web.request.ResetPasswordRequest;
import com.brivitra.merchant.business.web.request.UserInfoRequest;
import com.brivitra.merchant.business.web.request.UserListRequest;
import com.brivitra.merchant.business.web.response.CreateUserResponse;
import com.brivitra.merchant.business.web.response.UserInfoResponse;
import com.brivitra.merchant.business.web.response.UserList;
import com.brivitra.merchant.business.web.response.UserListResponse;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/** 
 * 类名: UserApiController</br> 
 * 包名：com.brivitra.merchant.business.web.controller</br> 
 * 描述:商户接口管理员接口
 */
@RestController
public class UserApiController extends BaseController{
	
	/**
	 * Turns the request's appid into the open-application record that supplies the merchantId used
	 * by every handler.
	 */
	@Autowired
	private ApplicationQuery applicationQuery;
	
	/**
	 * Read side for merchant users: identity checks, list and detail lookups, and the store-user
	 * record used for edit defaults.
	 */
	@Autowired
	private MerchantUserQuery merchantUserQuery;
	
	/**
	 * Write side: creates and edits API users and resets their passwords.
	 */
	@Autowired
	private MerchantUserApplication merchantUserApplication;
	/**
	 * Used only by checkStore to read a store's enable flag before a user is bound to that store.
	 */
	@Autowired
	private StoreQuery storeQuery;

	/**
	 * 
	 * 描述:创建商户端管理员用户
	 * @param httpServletRequest
	 * @param createUserRequest
	 * @param result
	 * @return
	 */
	@RequestMapping(value = "/create-user",produces = "application/json")
	@ResponseBody
	public Response createUser(HttpServletRequest httpServletRequest, @Valid CreateUserRequest createUserRequest, BindingResult result){
		// Built up front but filled only at the end; any exception thrown by the checks below
		// abandons it.
		CreateUserResponse createUserResponse = new CreateUserResponse();
		//参数判空
		releaseError(result);
		//请求验证
		checkRequest(httpServletRequest);
		//根据appid获取opent的用户信息
		OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(createUserRequest.getAppid()));
		//验证apistoreid,storecode是否非空，数值是否正常，且只需要传其中一个参数
		Long storeId = checkStoreCodeAndApiStoreId(createUserRequest.getStore_code(), createUserRequest.getShop_id(), openApplicationUserInfoDTO.getMerchantId());
		//存在，判断门店状态
		checkStore(openApplicationUserInfoDTO.getMerchantId(), storeId);
		
		// Built only after the store has passed checkStore, so a new user is never bound to a
		// store that failed the enable check.
		CreateMerchantUserApiCommand createMerchantUserApiCommand = new CreateMerchantUserApiCommand();
		createMerchantUserApiCommand.setMerchantId(openApplicationUserInfoDTO.getMerchantId());
		createMerchantUserApiCommand.setUsername(createUserRequest.getUsername());
		createMerchantUserApiCommand.setPassword(createUserRequest.getPassword());
		createMerchantUserApiCommand.setStoreId(storeId);
		createMerchantUserApiCommand.setRealname(createUserRequest.getRealname());
		createMerchantUserApiCommand.setMobilePhone(createUserRequest.getMobile_phone());
		// Byte.valueOf parses the decimal string, e.g. "1" gives 1; a non-numeric value or one
		// outside -128..127 throws NumberFormatException.
		createMerchantUserApiCommand.setSex(Byte.valueOf(createUserRequest.getSex()));
		createMerchantUserApiCommand.setType(Byte.valueOf(createUserRequest.getType()));
		// New API users are always created with the merchant flag set to Status.ENABLE.value,
		// whatever the request contains.
		createMerchantUserApiCommand.setMerchantEnable(Status.ENABLE.value);
		//新建管理员
		String openId = merchantUserApplication.createApiUser(createMerchantUserApiCommand);
		 
		// The returned openid is the identifier that edit-user, user-info and reset-password
		// accept in place of, or together with, the username.
		createUserResponse.setCode("0");
		createUserResponse.setOpenid(openId);
		return createUserResponse;
	}
	
	@RequestMapping(value="/edit-user",produces="application/json")
	@ResponseBody
	public Response editUser(HttpServletRequest httpServletRequest,@Valid EditUserRequest editUserRequest,BindingResult result){
		//参数判空
		releaseError(result);
		//请求验证
		checkRequest(httpServletRequest);
		
		// The user being edited is found by openid and/or username, and its current store-user
		// record supplies defaults for fields the request leaves out.
		EditMerchantUserApiCommand editMerchantUserApiCommand = new EditMerchantUserApiCommand();
		//获取appid对应的openapp的用户信息
		OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(editUserRequest.getAppid()));
		//判断参数的openid,username
		MerchantUserDTO merchantUserDTO = checkOpenIdAndUsername(editUserRequest.getOpenid(), editUserRequest.getUsername(), openApplicationUserInfoDTO.getMerchantId());
		//根据对应的merchantuserdto获取storeuserdto
		StoreUserDTO storeUserDTO = merchantUserQuery.fromStoreId(merchantUserDTO.getStoreUserId());
		
		//判断storecode,apistoreid参数
		Long storeId = checkStoreCodeAndApiStoreId(editUserRequest.getStore_code(), editUserRequest.getShop_id(), openApplicationUserInfoDTO.getMerchantId());
		//验证门店状态
		checkStore(openApplicationUserInfoDTO.getMerchantId(), storeId);
		
		// The store id comes from this request's store_code or shop_id, so the user is re-bound to
		// whatever store the edit names.
		editMerchantUserApiCommand.setMerchantId(openApplicationUserInfoDTO.getMerchantId());
		editMerchantUserApiCommand.setStoreId(storeId);
		
		// The record id comes from the resolved user, not from the request, so an edit can only
		// touch a user of this merchant.
		editMerchantUserApiCommand.setId(merchantUserDTO.getId());
		// A null field keeps the stored value; an empty string is not null and so overwrites it.
		// For example, realname null keeps the current realname, while realname "" stores "".
		editMerchantUserApiCommand.setRealname(editUserRequest.getRealname() == null ? storeUserDTO.getRealname() : editUserRequest.getRealname());
		editMerchantUserApiCommand.setMobilePhone(editUserRequest.getMobile_phone() == null ? storeUserDTO.getMobilePhone() : editUserRequest.getMobile_phone());
		//sex
		editMerchantUserApiCommand.setSex(editUserRequest.getSex() == null ? storeUserDTO.getSex() : Byte.valueOf(editUserRequest.getSex()));
		//type
		editMerchantUserApiCommand.setType(editUserRequest.getType() == null ? storeUserDTO.getType() : Byte.valueOf(editUserRequest.getType()));
		//merchantEnable
		editMerchantUserApiCommand.setMerchantEnable(merchantUserDTO.getEnable());
		//username
		editMerchantUserApiCommand.setUsername(editUserRequest.getUsername() == null ? merchantUserDTO.getUsername() : editUserRequest.getUsername());
		
		// Success is reported only after editApiUser returns without throwing.
		merchantUserApplication.editApiUser(editMerchantUserApiCommand);
		Response response = new Response();
		response.setCode("0");
		return response;
	}
	
	@RequestMapping(value="/user",produces="application/json")
	@ResponseBody
	public Response userList(HttpServletRequest httpServletRequest,@Valid UserListRequest userListRequest,BindingResult result){
		//参数判空
		releaseError(result);
		//请求验证
		checkRequest(httpServletRequest);
		//根据appid获取openappdto
		OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(userListRequest.getAppid()));
		
		//验证apistoreid,storecode是否非空，数值是否正常，且只需要传其中一个参数
		Long storeId = checkStoreCodeAndApiStoreId(userListRequest.getStore_code(),userListRequest.getShop_id(), openApplicationUserInfoDTO.getMerchantId());
				
		List<UserList> userListArrayList = new ArrayList<UserList>();
		// Listing is scoped by both merchant and the resolved store id, so only users bound to
		// that store are returned.
		List<MerchantUserListDTO> listDTOS = merchantUserQuery.merchantUserApiList(openApplicationUserInfoDTO.getMerchantId(), storeId);
		// A null result is replaced by an empty list, so the loop runs zero times and the response
		// carries an empty user_lists.
		listDTOS = listDTOS == null ? new ArrayList<MerchantUserListDTO>() : listDTOS;
		
		// Each DTO is copied into the snake_case response shape; sex and type are turned into
		// strings to match the string fields used by the requests.
		for (MerchantUserListDTO merchantUserListDTO : listDTOS) {
			UserList userList = new UserList();
			userList.setUsername(merchantUserListDTO.getUsername());
			userList.setMobile_phone(merchantUserListDTO.getMobilePhone());
			//sex
			userList.setSex(String.valueOf(merchantUserListDTO.getSex()));
			userList.setRealname(merchantUserListDTO.getRealname());
			//type
			userList.setType(String.valueOf(merchantUserListDTO.getType()));
			userList.setOpenid(merchantUserListDTO.getOpenId());
			userListArrayList.add(userList);
		}
		
		UserListResponse userListResponse = new UserListResponse();
		userListResponse.setCode("0");
		userListResponse.setUser_lists(userListArrayList);
		
		return userListResponse;
	}
	
	@RequestMapping(value="/reset-password",produces="application/json")
	@ResponseBody
	public Response resetPassword(HttpServletRequest httpServletRequest,@Valid ResetPasswordRequest resetPasswordRequest,BindingResult result){
		
		// Same validation order as the other handlers: binding errors first, then request
		// verification, then the appid lookup.
		releaseError(result);
		checkRequest(httpServletRequest);
		
		OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(resetPasswordRequest.getAppid()));
		
		MerchantUserDTO merchantUserDTO = checkOpenIdAndUsername(resetPasswordRequest.getOpenid(), resetPasswordRequest.getUsername(), openApplicationUserInfoDTO.getMerchantId());
		
		// The password is reset on the store-user id of the resolved user, scoped by merchant, and
		// the value is passed on as received.
		merchantUserApplication.resetAPiPassword(openApplicationUserInfoDTO.getMerchantId(), merchantUserDTO.getStoreUserId(), resetPasswordRequest.getPassword());
		
		Response response = new Response();
		
		response.setCode("0");
		return response;
	}
	
	
	@RequestMapping(value = "/user-info",produces="application/json")
	@ResponseBody
	public Response userInfo(HttpServletRequest httpServletRequest,@Valid UserInfoRequest userInfoRequest,BindingResult result){
		//参数判空
		releaseError(result);
		//请求验证
		checkRequest(httpServletRequest);
		
		OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(userInfoRequest.getAppid()));
		
		//验证openid,username
		MerchantUserDTO merchantUserDTO = checkOpenIdAndUsername(userInfoRequest.getOpenid(),userInfoRequest.getUsername(), openApplicationUserInfoDTO.getMerchantId());
		//获取用户信息
		MerchantUserInfoDTO merchantUserInfoDTO = new MerchantUserInfoDTO();
		// An UnauthorizedAccessException from the detail lookup is rethrown as a
		// ParameterException carrying the same message as a failed openid/username match. Callers
		// therefore see one uniform error instead of the domain exception.
		try {
			merchantUserInfoDTO = merchantUserQuery.merchantUserApiInfo(openApplicationUserInfoDTO.getMerchantId(), merchantUserDTO.getStoreUserId());
		} catch (UnauthorizedAccessException e) {
			e.printStackTrace();
			throw new ParameterException("用户的openid或用户名有误");
		}
		
		// The detail response also reports the user's store as both shop_id and store_code,
		// mirroring the two ways a store can be named on input.
		UserInfoResponse userInfoResponse = new UserInfoResponse();
		userInfoResponse.setOpenid(merchantUserInfoDTO.getOpenid());
		userInfoResponse.setUsername(merchantUserInfoDTO.getUsername());
		userInfoResponse.setRealname(merchantUserInfoDTO.getRealname());
		userInfoResponse.setMobile_phone(merchantUserInfoDTO.getMobilePhone());
		userInfoResponse.setSex(merchantUserInfoDTO.getSex().toString());
		userInfoResponse.setType(merchantUserInfoDTO.getType().toString());
		userInfoResponse.setShop_id(String.valueOf(merchantUserInfoDTO.getApiStoreId()));
		userInfoResponse.setStore_code(merchantUserInfoDTO.getStoreNo());
		userInfoResponse.setCode("0");
		return userInfoResponse;
	}
	
	/**
	 * Resolves exactly one merchant user from openid, username or both, treating null and "" alike
	 * as absent. Both present means both must match the same user of this merchant. Only one
	 * present means a lookup by that field alone. Neither present is rejected. Every branch either
	 * returns a non-null DTO or throws a ParameterException, so callers can dereference the result
	 * without a null check. For example, openid "abc" with username "" takes the openid-only
	 * branch.
	 */
	protected MerchantUserDTO checkOpenIdAndUsername(String openid,String username,Long merchantId){
		//openid，username验证
		MerchantUserDTO merchantUserDTO = null;
		// Checked first, so when both values are supplied a username that does not belong to the
		// given openid fails here. It never falls back to a single-field lookup.
		if(openid != null && !"".equals(openid)  &&  username != null && !"".equals(username)){
			//openid ,username都有值
			merchantUserDTO  = merchantUserQuery.fromCheck(openid, username, merchantId);
			// The combined lookup uses a generic message because it cannot tell which of the two
			// values was wrong.
			if(merchantUserDTO == null){
				throw new ParameterException("用户的openid或用户名有误");
			}
		}else if(openid != null && !"".equals(openid) && (username == null || "".equals(username))){		
			//只有openid有值
			merchantUserDTO = merchantUserQuery.checkOpenId(openid, merchantId);
			// Message names the openid because only the openid was supplied.
			if (merchantUserDTO == null) {
				throw new ParameterException("用户的openid有误");
			}
		}else if((openid == null || "".equals(openid)) &&  username != null && !"".equals(username)){		
			//只有username有值
			merchantUserDTO = merchantUserQuery.checkUserName(username, merchantId);
			// Message names the username because only the username was supplied.
			if (merchantUserDTO == null) {
				throw new ParameterException("用户名有误");
			}
		}else{
			//都为空
			throw new ParameterException("用户的openid或用户名必传其中一个参数");
		}
		// Reached only after a branch has assigned a non-null DTO.
		return merchantUserDTO;
	}

	/**
	 * Rejects the store unless its enable flag equals byte 0, which this code treats as the
	 * enabled state, as the error message "必须是启用" says. Any other flag value throws a
	 * ParameterException.
	 */
	private void checkStore(Long merchantId,Long storeId){
		StoreInfoDTO storeInfoDTO = storeQuery.storeApiInfo(merchantId, storeId);
		// The (byte) 0 literal is boxed to Byte, so the equals check matches only when getEnable
		// yields a Byte with value 0.
		if (!storeInfoDTO.getEnable().equals((byte) 0)) {
			throw new ParameterException("门店状态有误,必须是启用");
		}
	}
}
