/*
 * Store queries for the app: paged store search with a matching count, a store check, district
 * listing, single store details, and store-name lists per merchant or by name.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.merchant.business.mvc.dao.command.StoreCheckCommon;
import com.brivitra.merchant.business.mvc.dao.condition.StoreSearchCommon;
import com.brivitra.merchant.business.mvc.dao.dto.ResultDistrict;
import com.brivitra.merchant.business.mvc.dao.dto.ResultStoreName;
import com.brivitra.merchant.business.mvc.dao.dto.ResunltStoreInfo;
import com.brivitra.merchant.business.mvc.dao.dto.StoreSearchDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppStoreMapper {
    // 门店管理 分页
    int searchMyDetailsCount(@Param("vo")StoreSearchCommon storeSearchCommon, @Param("merchantId") Long merchantId);

    /**
     * Takes the same condition and merchant id as searchMyDetailsCount, so a page and its total
     * cover the same rows.
     */
    List<StoreSearchDto> searchMyDetails(@Param("vo")StoreSearchCommon storeSearchCommon, @Param("merchantId")Long merchantId);

    // 门店池 检测
    List<StoreCheckCommon> storeCheck(StoreCheckCommon storeCheckCommon);

    // 门店池 获取地区
    List<ResultDistrict> obtainDistrict(Long merchantId);

    // 门店信息
    ResunltStoreInfo storeInfo(Long id);

    // 获取门店名称  商户
    List<ResultStoreName> searchStoreName(Long merchantId);

    /**
     * A second per-merchant store-name list, alongside searchStoreName.
     */
    List<ResultStoreName> cityStoreName(Long merchantId);

    // 通过名称搜索门店
    List<ResultStoreName> searcCityhStoreName(@Param("storeName") String storeName, @Param("merchantId")Long merchantId);
}
