package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.StoreListCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.StoreNameAndIdCondition;
import com.brivitra.merchant.business.ddd.dal.dto.AppStoreNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.dto.AppStoreResultDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalCoordinateDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalStoreDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreBasicInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreNameAndIDListDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StoreDalMapper {

    /**
     * This is the total for storeSearch. Pass the identical condition so the page count matches
     * the returned rows.
     */
    Integer storeSearchCount(@Param("storeListCondition")StoreListCondition storeListCondition);

    List<StoreListDTO> storeSearch(@Param("storeListCondition") StoreListCondition storeListCondition);

    /**
     * Takes the same condition as storeSearch, and the name marks it as the variant without
     * paging.
     */
    List<StoreListDTO> storeSearchByNoPage(@Param("storeListCondition") StoreListCondition storeListCondition);

    /**
     * Looks up by both id and merchantId and expects at most one row. It returns null when none
     * matches.
     */
    StoreInfoDTO storeInfo(@Param("id") Long id, @Param("merchantId") Long merchantId);

    /**
     *  查询店铺详情
     *
     * @param storeId 店铺id
     * @return {@link AppStoreResultDTO}
     */
    AppStoreResultDTO AppStoreInfo(@Param("storeId")Long storeId);

    /**
     * 店铺名和编码列表
     *
     * @param storeNameAndIdCondition 店铺搜索条件
     * @return {@link List }<{@link StoreNameAndIDListDTO }>
     */
    List<StoreNameAndIDListDTO> searchStoreNameAndId(@Param("storeNameAndIdCondition") StoreNameAndIdCondition storeNameAndIdCondition);

    /**
     * 三方响应-店铺名和编码列表
     *
     * @param storeNameAndIdCondition 店铺名和id条件
     * @return {@link List }<{@link AppStoreNameAndIdDTO }>
     */
    List<AppStoreNameAndIdDTO> appSearchStoreNameAndId(@Param("storeNameAndIdCondition") StoreNameAndIdCondition storeNameAndIdCondition);

    /**
     * 从商户id和店铺No
     *
     * @param storeNo     店铺no
     * @param merchantId  商户id
     * @return {@link StoreInfoDTO}
     */
    StoreInfoDTO fromMerchantIdAndStoreNo(@Param("storeNo")String storeNo,@Param("merchantId")Long merchantId);

    /**
     * 查询店铺信息
     * @param storeNo
     * @return
     */
    StoreInfoDTO fromAaiInfoById(@Param("storeNo")String storeNo,@Param("storeId")String storeId, @Param("merchantId") Long merchantId);

    /**
     * 从门店列表
     *
     * @param merchantId 商家id
     * @return {@link StoreInfoDTO}
     */
    List<StoreInfoDTO> fromStoreList(@Param("merchantId")Long merchantId);

    /**
     * 查询省列表
     *
     * @return {@link List<RegionalDTO>}
     */
    List<RegionalDTO> fromProvinceList();

    /**
     * 查询省下城市列表
     *
     * @param provienceCode 省代码
     * @return {@link List<RegionalDTO>}
     */
    List<RegionalDTO> fromCityList(@Param("provienceCode")String provienceCode);

    /**
     * 从市名称代码
     *
     * @param provienceCode 省代码
     * @param cityCode          城市代码
     * @return {@link RegionalInfoDTO}
     */
    RegionalInfoDTO fromAreaName(@Param("provienceCode")String provienceCode,@Param("cityCode")String cityCode);

    /**
     * 商家城市搜索门店名称
     *
     * @param merchantId 商家id
     * @param storeName  店铺名称
     * @return {@link RegionalStoreDTO}
     */
    List<RegionalStoreDTO> searchCityhStoreName(@Param("merchantId")long merchantId,@Param("storeName") String storeName);

    /**
     * 商家区域店铺名称
     *
     * @param merchantId 商家id
     * @return {@link RegionalStoreDTO}
     */
    List<RegionalStoreDTO> cityStoreName(@Param("merchantId")long merchantId);

    /**
     * 地区门店坐标
     *
     * @param merchantId 商家id
     * @return {@link RegionalCoordinateDTO}
     */
    List<RegionalCoordinateDTO> obtainDistrict(@Param("merchantId")long merchantId);

    /**
     * (商户端)门店查询
     *
     * @param storeListCondition
     * @return
     */
    Integer appStoreSearchCount(@Param("storeListCondition")StoreListCondition storeListCondition);

    /**
     * (商户端)门店查询
     *
     * @param storeListCondition
     * @return
     */
    List<StoreListDTO> appStoreSearch(@Param("storeListCondition") StoreListCondition storeListCondition);

    /**
     * 获取门店基本信息
     *
     * @param storeId
     * @return
     */
    StoreBasicInfoDTO getStoreBasicInfo(Long storeId);

    /**
     * 根据storeUserId获取门店基本信息
     *
     * @param storeUserId
     * @return
     */
    StoreBasicInfoDTO getBasicInfoWithStoreUserId(Long storeUserId);

}
