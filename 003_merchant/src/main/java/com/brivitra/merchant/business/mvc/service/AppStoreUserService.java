package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.dao.condition.UserSearchCommon;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserStoreUserInfo;
import com.brivitra.merchant.business.mvc.service.command.EditStoreUserPasswordCommon;
import com.brivitra.merchant.business.mvc.service.command.UserSearchCreateCommon;
import com.brivitra.merchant.business.mvc.service.dto.ResultUserSearchVO;

import java.util.List;

/**
 * app 用户
 */
public interface AppStoreUserService{

	/**
	 * 查询商户下的门店收银员（分页）
	 * @param userId 用户id
	 * @param condition {@link UserSearchCommon}
	 * @return UserSearchDto {@link ResultUserSearchVO<UserSearchDto>}
	 * @throws BaseException BaseException
	 */
	ResultUserSearchVO searchStoreUser(Long userId, UserSearchCommon condition) throws BaseException ;

	/**
	 * 商户端 创建门店收银员
	 * @param userId 用户id
	 * @param userSearchCreateForm {@link UserSearchCreateCommon}
	 * @throws BaseException BaseException
	 */
	void createStoreUser(Long userId, UserSearchCreateCommon userSearchCreateForm) throws BaseException ;

	/**
	 * 商户端 编辑门店收银员
	 * @param userId 用户id
	 * @param userSearchCreateForm {@link UserSearchCreateCommon}
	 * @throws BaseException BaseException
	 */
	void editStoreUser(Long userId, UserSearchCreateCommon userSearchCreateForm) throws BaseException ;

	/**
	 * 商户端修改门店收银员密码
	 * @param userId 用户id
	 * @param editForm {@link EditStoreUserPasswordCommon}
	 * @throws BaseException BaseException
	 */
	void editStoreUserPassword(Long userId, EditStoreUserPasswordCommon editForm) throws BaseException ;

	/**
	 * 商户端 查询门店收银员信息
	 * @param userId 用户id
	 * @param storeUserId 收银员id
	 * @return ResultUserStoreUserInfo {@link ResultUserStoreUserInfo}
	 * @throws BaseException BaseException
	 */
	ResultUserStoreUserInfo storeUserInfo(Long userId, Long storeUserId) throws BaseException ;

	/**
	 * 商户端 冻结/解冻门店收银员
	 * @param userId 用户id
	 * @param storeUserId 收银员id
	 * @param storeUserStatus 冻结/解冻标识
	 * @throws BaseException BaseException
	 */
	void storeUserStatus(Long userId, Long storeUserId, Byte storeUserStatus) throws BaseException ;

	/**
	 * 门店查询收银员(模糊查询分页)
	 * @param userId 用户id
	 * @param condition {@link UserSearchCommon}
	 * @return StoreSearchUserDto {@link StoreSearchUserDtoVO<UserSearchDto>}
	 * @throws BaseException BaseException
	 */
	ResultUserSearchVO storeSearchStoreUser(Long userId, UserSearchCommon condition) throws BaseException ;

	/**
	 * 门店模糊搜索门店收银员
	 * @param userId 用户id
	 * @param userStoreId 用户所属门店id
	 * @return List<ResultUserRealname> {@link ResultUserRealname}
	 * @throws BaseException BaseException
	 */
	List<ResultUserRealname> searchUserRealname(Long userId, Long userStoreId) throws BaseException;

	/**
	 * 门店新增收银员
	 * @param userId 用户id
	 * @param userSearchCreateForm {@link UserSearchCreateCommon}
	 * @throws BaseException BaseException
	 */
	void storeCreateStoreUser(Long userId, UserSearchCreateCommon userSearchCreateForm) throws BaseException ;

	/**
	 * 门店编辑收银员
	 * @param userId 用户id
	 * @param userSearchCreateForm {@link UserSearchCreateCommon}
	 * @throws BaseException BaseException
	 */
	void storeEditStoreUser(Long userId, UserSearchCreateCommon userSearchCreateForm) throws BaseException ;

}
