package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommon;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommonVO;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommonVO;
import com.brivitra.merchant.business.mvc.service.command.AddMerchantStoreForm;
import com.brivitra.merchant.business.mvc.service.command.UpdateMerchantStoreForm;

/**
 * 商户端：（收款项目）
 */
public interface MerchantStoreCommonService {

	/**
	 * 搜索门店
	 * @param userId 用户id
	 * @param condition {@link MerchantStoreCommonVO}
	 * @return StoreSearchCommonVO {@link MerchantStoreCommonVO}
	 * @throws Exception Exception
	 */
	MerchantStoreCommonVO storeSearch(Long userId, MerchantStoreCommonVO condition) throws Exception;

	/**
	 * 创建门店
	 * @param userId 用户id
	 * @param storeCreateForm {@link AddMerchantStoreForm}
	 */
	void storeCreate(Long userId, AddMerchantStoreForm storeCreateForm) throws Exception;

	/**
	 * 编辑门店
	 * @param userId 用户id
	 * @param storeEditForm {@link UpdateMerchantStoreForm}
	 * @throws Exception Exception
	 */
	void storeEdit(Long userId, UpdateMerchantStoreForm storeEditForm) throws Exception;

	/**
	 * 查询门店信息
	 * @param userId 用户id
	 * @param storeId 门店id
	 * @return MerchantStoreCommon {@link MerchantStoreCommon}
	 * @throws Exception Exception
	 */
	MerchantStoreCommon storeInfo(Long userId, Long storeId) throws Exception;

	/**
	 * 查询收银员（可根据姓名搜索），限制根据角色分页
	 * @param userId 用户id
	 * @param condition {@link MerchantStoreUserCommonVO}
	 * @return UserSearchCommonVO {@link MerchantStoreUserCommonVO}
	 * @throws Exception Exception
	 */
	MerchantStoreUserCommonVO storeUserInfo(Long userId, MerchantStoreUserCommonVO condition) throws Exception;

	/**
	 * 修改支付宝（pid+appid）
	 * @param userId 用户id
	 * @param storeId 门店id
	 * @param store_id 页面传入数据
	 * @throws Exception Exception
	 */
	void storeEditShopId(Long userId, Long storeId, String store_id) throws Exception;
}
