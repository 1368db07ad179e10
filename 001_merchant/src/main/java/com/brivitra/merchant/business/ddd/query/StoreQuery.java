/*
 * Declares the store query endpoints, each a POST under /merchant-business-store-query.
 * Single-store lookups each return a StoreInfoDTO, chosen by different requests: a store info
 * request, merchant id plus store number, merchant id plus store id, or the id in
 * FromAaiInfoByIdRequest. storeList and appStoreList return pages through PagingResult, while the
 * name-and-id searches and fromStoreList return plain lists. Region lookups cover provinces,
 * cities, an area name and districts, and fromProvinceList takes no argument at all.
 * searchCityhStoreName returns a json-lib JSONObject rather than a typed DTO, so its callers must
 * read fields by key.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.condition.StoreCityNameCondition;
import com.brivitra.merchant.business.ddd.dal.condition.StoreListCondition;
import com.brivitra.merchant.business.ddd.dal.condition.StoreNameAndIdCondition;
import com.brivitra.merchant.business.ddd.dal.dto.AppStoreNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreNameAndIDListDTO;
import com.brivitra.merchant.business.ddd.query.dto.AppStoreInfoDTO;
import com.brivitra.merchant.business.ddd.query.dto.RegionalListInfoDTO;
import com.brivitra.merchant.business.ddd.query.request.AppStoreInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.FromAaiInfoByIdRequest;
import com.brivitra.merchant.business.ddd.query.request.FromAreaNameRequest;
import com.brivitra.merchant.business.ddd.query.request.FromCityListRequest;
import com.brivitra.merchant.business.ddd.query.request.FromMerchantIdAndStoreIdRequest;
import com.brivitra.merchant.business.ddd.query.request.FromMerchantIdAndStoreNoRequest;
import com.brivitra.merchant.business.ddd.query.request.FromStoreListRequest;
import com.brivitra.merchant.business.ddd.query.request.ObtainDistrictRequest;
import com.brivitra.merchant.business.ddd.query.request.StoreApiInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.StoreInfoRequest;

import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Prefix joined to every method value below, so storeList answers at
 * /merchant-business-store-query/store-list and appStoreInfo at
 * /merchant-business-store-query/app-store-info; all methods here use POST, including the
 * no-argument fromProvinceList.
 */
@RequestMapping("/merchant-business-store-query")
public interface StoreQuery {

    /**
     * 门店列表
     *
     * @param condition
     * @return
     */
    @RequestMapping(value = "/store-list", method = RequestMethod.POST)
    PagingResult<StoreListDTO> storeList(StoreListCondition condition);

    /**
     * Shares storeList's StoreListCondition input and PagingResult of StoreListDTO output, so the
     * two are interchangeable at the type level and one result handler serves both; in this
     * declaration they differ only by path, /app-store-list versus /store-list.
     */
    @RequestMapping(value = "/app-store-list", method = RequestMethod.POST)
    PagingResult<StoreListDTO> appStoreList(StoreListCondition condition);

    /**
     * 门店信息展示
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/store-info", method = RequestMethod.POST)
    StoreInfoDTO storeInfo(StoreInfoRequest request);

    /**
     * Returns the same StoreInfoDTO type as storeInfo, fromMerchantIdAndStoreNo, fromAaiInfoById
     * and fromMerchantIdAndStoreId, but is selected by a StoreApiInfoRequest; code handling any of
     * these results can share one mapping of StoreInfoDTO.
     */
    @RequestMapping(value = "/store-api-info", method = RequestMethod.POST)
    StoreInfoDTO storeApiInfo(StoreApiInfoRequest request);



    /**
     * 根据商户ID 获取门店信息
     *
     * @param condition
     * @return
     */
    @RequestMapping(value = "/search-store-nameandid", method = RequestMethod.POST)
    List<StoreNameAndIDListDTO> searchStoreNameAndId(StoreNameAndIdCondition condition);

    /**
     * app 根据商户ID 获取门店信息
     *
     * @param condition
     * @return
     */
    @RequestMapping(value = "/appsearch-store-nameandid", method = RequestMethod.POST)
    List<AppStoreNameAndIdDTO> appSearchStoreNameAndId(StoreNameAndIdCondition condition);

    /**
     * storeno merchantid 查在店门信息
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/from-merchantid-andstoreno", method = RequestMethod.POST)
    StoreInfoDTO fromMerchantIdAndStoreNo(FromMerchantIdAndStoreNoRequest request);

    /**
     * 商户进件信息id查门店信息
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/from-aaiinfo-byid", method = RequestMethod.POST)
    StoreInfoDTO fromAaiInfoById(FromAaiInfoByIdRequest request);

    /**
     * 商户id和id查询一家门店
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/frommerchantid-and-storeid", method = RequestMethod.POST)
    StoreInfoDTO fromMerchantIdAndStoreId(FromMerchantIdAndStoreIdRequest request);

    /**
     * 根据商户id查询门店列表
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/from-store-list", method = RequestMethod.POST)
    List<StoreInfoDTO> fromStoreList(FromStoreListRequest request);

    /**
     * 查询省份列表
     *
     * @return
     */
    @RequestMapping(value = "/from-province-list",method = RequestMethod.POST)
    List<RegionalDTO> fromProvinceList();

    /**
     * 查询城市列表
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/from-city-list",method = RequestMethod.POST)
    List<RegionalDTO> fromCityList(FromCityListRequest request);

    /**
     * 查询地区的名称
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/from-area-name",method = RequestMethod.POST)
    RegionalInfoDTO fromAreaName(FromAreaNameRequest request);

    /**
     * 根据城市名称和门店名称过滤门店
     *
     * @param condition
     * @return
     */
    @RequestMapping(value = "/search-cityh-storename",method = RequestMethod.POST)
    JSONObject searchCityhStoreName(StoreCityNameCondition condition);


    /**
     * 查询地区的名称
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/obtain-district",method = RequestMethod.POST)
    RegionalListInfoDTO obtainDistrict(ObtainDistrictRequest request);

    /**
     * 门店信息
     * @param request
     * @return
     */
    @RequestMapping(value = "/app-store-info",method = RequestMethod.POST)
    AppStoreInfoDTO appStoreInfo(AppStoreInfoRequest request);
}
