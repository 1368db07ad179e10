/*
 * MyBatis mapper for store reads. storeSearchCount, storeSearch and storeSearchByNoPage share a
 * StoreListCondition bound as storeListCondition, as do appStoreSearchCount and appStoreSearch,
 * while searchStoreNameAndId and appSearchStoreNameAndId share a StoreNameAndIdCondition. The
 * other methods fetch single stores by id, store number or merchant, list regional data by
 * province and city code, and return basic store info.
 */
package com.brivitra.merchant.query.dal.mapper;

import com.brivitra.merchant.query.condition.StoreListCondition;
import com.brivitra.merchant.query.condition.StoreNameAndIdCondition;
import com.brivitra.merchant.query.dto.AppStoreNameAndIdDTO;
import com.brivitra.merchant.query.dto.AppStoreResultDTO;
import com.brivitra.merchant.query.dto.RegionalCoordinateDTO;
import com.brivitra.merchant.query.dto.RegionalDTO;
import com.brivitra.merchant.query.dto.RegionalInfoDTO;
import com.brivitra.merchant.query.dto.RegionalStoreDTO;
import com.brivitra.merchant.query.dto.StoreBasicInfoDTO;
import com.brivitra.merchant.query.dto.StoreInfoDTO;
import com.brivitra.merchant.query.dto.StoreListDTO;
import com.brivitra.merchant.query.dto.StoreNameAndIDListDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Annotated parameters must be referenced in the SQL by their annotated names, including
 * provienceCode in fromCityList and fromAreaName. searchCityhStoreName, cityStoreName and
 * obtainDistrict take a primitive long merchantId, so a null Long fails with NullPointerException
 * before any query runs. fromAaiInfoById takes storeId as a String, unlike the Long ids used
 * elsewhere.
 */
public interface StoreDalMapper {
    /**
     * 门店列表所有数量
     */
    Integer storeSearchCount(@Param("storeListCondition")StoreListCondition storeListCondition);
    /**
     * 门店列表查询
     */
    List<StoreListDTO> storeSearch(@Param("storeListCondition")StoreListCondition storeListCondition);


    /*
     * 门店列表查询
     */
    List<StoreListDTO> storeSearchByNoPage(@Param("storeListCondition")StoreListCondition storeListCondition);



    /**
     * 门店列表信息获取
     */
    StoreInfoDTO storeInfo(@Param("id") Long id,@Param("merchantId")Long merchantId);

    /**
     * App门店列表信息获取
     */
    AppStoreResultDTO AppStoreInfo( @Param("storeId")Long storeId);

    /**
     * 通过商户id获取门店
     */
    List<StoreNameAndIDListDTO> searchStoreNameAndId(@Param("storeNameAndIdCondition")StoreNameAndIdCondition storeNameAndIdCondition);

    /**
     * app通过商户id获取门店
     */
    List<AppStoreNameAndIdDTO> appSearchStoreNameAndId(@Param("storeNameAndIdCondition")StoreNameAndIdCondition storeNameAndIdCondition);
    /*
     * 根据商户号和门店号查询
     */
    StoreInfoDTO fromMerchantIdAndStoreNo(@Param("storeNo") String storeNo,@Param("merchantId") Long merchantId);
    /*
     * 获取门店信息
     */
    StoreInfoDTO fromAaiInfoById(@Param("storeNo") String storeNo,@Param("storeId") String storeId,@Param("merchantId") Long merchantId);


    /**
     * 通过商户ID获取对应门店列表
     */
    List<StoreInfoDTO> fromStoreList(@Param("merchantId") Long merchantId);

    /**
     * 获取所有支持省区列表信息
     */
    List<RegionalDTO> fromProvinceList();

    /**
     * 获取指定省下的所有市
     */
    List<RegionalDTO> fromCityList(@Param("provienceCode") String provienceCode);

    /**
     * 根据省、市 code参数获取对应省和市名
     */
    RegionalInfoDTO fromAreaName(@Param("provienceCode") String provienceCode,@Param("cityCode") String cityCode);

    /**
     * 根据商户id和门店名称获得门店信息
     */
    List<RegionalStoreDTO> searchCityhStoreName(@Param("merchantId") long merchantId,@Param("storeName") String storeName);

    /**
     * 获取城市下的所有商户门店
     */
    List<RegionalStoreDTO> cityStoreName(@Param("merchantId") long merchantId);

    /**
     * 获取城市下的经纬度
     */
    List<RegionalCoordinateDTO> obtainDistrict(@Param("merchantId") long merchantId);


    /**
     * app门店列表所有数量
     */
    Integer appStoreSearchCount(@Param("storeListCondition")StoreListCondition storeListCondition);
    /**
     * app门店列表查询
     */
    List<StoreListDTO> appStoreSearch(@Param("storeListCondition")StoreListCondition storeListCondition);

    /**
     * MyBatis binds the lone unannotated Long whatever name the SQL uses. One matching row maps to
     * a StoreBasicInfoDTO, no row gives null, and several rows throw TooManyResultsException.
     */
    StoreBasicInfoDTO getStoreBasicInfo(Long storeId);
    /**
     * Returns the same StoreBasicInfoDTO shape as getStoreBasicInfo, but is keyed by a store user
     * id rather than a store id.
     */
    StoreBasicInfoDTO getBasicInfoWithStoreUserId(Long storeUserId);
}
