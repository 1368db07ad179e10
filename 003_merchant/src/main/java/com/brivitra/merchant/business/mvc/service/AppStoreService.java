package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.dao.condition.StoreSearchCommon;
import com.brivitra.merchant.business.mvc.dao.dto.ResultStoreName;
import com.brivitra.merchant.business.mvc.dao.dto.ResunltStoreInfo;
import com.brivitra.merchant.business.mvc.service.command.StoreCreateCommon;
import com.brivitra.merchant.business.mvc.service.dto.DistrictDtoVO;
import com.brivitra.merchant.business.mvc.service.dto.StoreSearchDtoVO;

import java.util.List;

import net.sf.json.JSONObject;

/**
 * app 门店
 */
public interface AppStoreService {

	/**
	 * 结算--搜索--我的门店信息查询
	 * @param userId 用户id
	 * @param condition {@link StoreSearchCommon}
	 * @return StoreSearchDto {@link StoreSearchDtoVO<StoreSearchDtoForMerchant>}
	 * @throws Exception Exception
	 */
	StoreSearchDtoVO searchMyDetails(Long userId, StoreSearchCommon condition) throws Exception;

	/**
	 * 创建门店
	 * @param userId 用户id
	 * @param storeCreateForm {@link StoreCreateCommon}
	 */
	void storeCreate(Long userId, StoreCreateCommon storeCreateForm) throws Exception;

	/**
	 * 门店下的收银员执行 编辑门店信息
	 * @param userId 用户id
	 * @param storeCreateForm {@link StoreCreateCommon}
	 * @param storeId 门店id
	 */
	void storeDdit(Long userId, StoreCreateCommon storeCreateForm, Long storeId, Long qrcodeId) throws Exception;

	/**
	 * 门店下的收银员执行的 查询门店信息
	 * @param userId 用户id
	 * @param storeId 门店id
	 * @return ResunltStoreInfo {@link ResunltStoreInfo}
	 */
	ResunltStoreInfo storeInfo(Long userId, Long storeId) throws Exception;

	/**
	 * 编辑门店--可用状态
	 * @param userId 用户id
	 * @param storeId 门店id
	 * @param status O:冻结 1：解冻
	 */
	void storeEditEnable(Long userId, Long storeId, Byte status) throws Exception;

	/**
	 * 入场--门店搜索门店
	 * @param userId 用户id
	 * @return List<ResultStoreName> {@link ResultStoreName}
	 */
	List<ResultStoreName> searchStoreName(Long userId) throws Exception;

	/**
	 * 入场--根据市县查询门店名称
	 * @param userId 用户id
	 * @return JSONObject
	 */
	JSONObject cityStoreName(Long userId, String storeName) throws Exception;

	/**
	 * 入场--支持城市查询
	 * @param userId 用户名称
	 * @return DistrictDto<ResultDistrict> {@link DistrictDtoVO<DistrictDtoForMerchant>}
	 */
	DistrictDtoVO obtainDistrict(Long userId) throws Exception;

}
