/*
 * Serves the open-API store endpoints: create, edit, list and show stores for the merchant behind
 * a request's appid, plus province, city and area-name lookups. Store handlers resolve the
 * merchant id through ApplicationQuery and map snake_case request fields onto a command or from a
 * StoreInfoDTO. Every response carries code "0". Edit and detail requests first turn the caller's
 * store code and shop id into an internal store id via the inherited checkStoreCodeAndApiStoreId.
 * Edits then pass through checkArea, so a partial province or city change is checked against the
 * stored province. Region endpoints call StoreQuery directly and skip the appid lookup.
 */
package com.brivitra.merchant.openapi.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivitra.merchant.base.web.request.Request;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.application.StoreApplication;
import com.brivitra.merchant.business.ddd.application.command.CreateStoreApiCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreApiCommand;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.business.web.request.AreaNameRequest;
import com.brivitra.merchant.business.web.request.CitiesRequest;
import com.brivitra.merchant.business.web.request.CreateStoreRequest;
import com.brivitra.merchant.business.web.request.EditStoreRequest;
import com.brivitra.merchant.business.web.request.StoreInfoRequest;
import com.brivitra.merchant.business.web.response.AreaNameReponse;
import com.brivitra.merchant.business.web.response.CitiesReponse;
import com.brivitra.merchant.business.web.response.CityLists;
import com.brivitra.merchant.business.web.response.CreateStoreReponse;
import com.brivitra.merchant.business.web.response.ProvinceLists;
import com.brivitra.merchant.business.web.response.ProvinceReponse;
import com.brivitra.merchant.business.web.response.StoreInfoReponse;
import com.brivitra.merchant.business.web.response.StoreLists;
import com.brivitra.merchant.business.web.response.StoreResponse;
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
 * Description 门店相关
 */
@RestController
public class StoreController extends BaseController{

    /**
     * Carries out store creation and edits; this controller only builds the commands it receives.
     */
    @Autowired
    private StoreApplication storeApplication;

    @Autowired
    private ApplicationQuery applicationQuery;

    /**
     * Supplies region lists and store reads. Its fromAreaName is also called before writes with
     * the result ignored.
     */
    @Autowired
    private StoreQuery storeQuery;

    /**
     * Description 创建门店
     */
    @RequestMapping(value="/create-store",produces="application/json" )
    @ResponseBody
    public Response createStore(HttpServletRequest httpServletRequest, @Valid CreateStoreRequest createStoreRequest, BindingResult result) {

        releaseError(result);

        checkRequest(httpServletRequest);

        // The province and city pair goes to fromAreaName before anything is written. The returned
        // names are unused, so only the call's own effect counts here.
        storeQuery.fromAreaName(createStoreRequest.getProvince_code(),createStoreRequest.getCity_code());

        // Only the appid is given. The merchant id in the result decides which merchant the new
        // store belongs to.
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery
                .fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(createStoreRequest.getAppid()));

        CreateStoreApiCommand createStoreApiCommand = new CreateStoreApiCommand();
        createStoreApiCommand.setMerchantId(openApplicationUserInfoDTO.getMerchantId());
        createStoreApiCommand.setStoreName(createStoreRequest.getShop_name());
        createStoreApiCommand.setStoreNo(createStoreRequest.getStore_code());
        createStoreApiCommand.setPhone(createStoreRequest.getContact_number());
        // Codes arrive as strings and are parsed here, e.g. "12" becomes 12. A null or non-numeric
        // code throws NumberFormatException at this point, after the area lookup has already run.
        createStoreApiCommand.setProvince(Integer.valueOf(createStoreRequest.getProvince_code()));
        createStoreApiCommand.setCity(Integer.valueOf(createStoreRequest.getCity_code()));
        createStoreApiCommand.setAddress(createStoreRequest.getAddress());

        // The returned id is sent back unchanged as shop_id.
        String shopId = storeApplication.storeApiCreate(createStoreApiCommand);

        CreateStoreReponse reponse = new CreateStoreReponse();
        reponse.setShop_id(shopId);
        reponse.setCode("0");
        return reponse;
    }

    /**
     * Description 编辑更新门店
     */
    @RequestMapping(value="/edit-store",produces="application/json" )
    @ResponseBody
    public Response editStore(HttpServletRequest httpServletRequest,@Valid EditStoreRequest editStoreRequest,BindingResult result) {

        releaseError(result);

        checkRequest(httpServletRequest);

        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery
                .fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(editStoreRequest.getAppid()));

       // Maps the caller's store_code and shop_id to the internal store id within this merchant.
       // The command and the area check both key on this id.
       Long storeId = checkStoreCodeAndApiStoreId(editStoreRequest.getStore_code(),
                editStoreRequest.getShop_id(),openApplicationUserInfoDTO.getMerchantId());

        // Must run after the store id is known, because checkArea reads the stored province when
        // only a city code is sent.
        checkArea(editStoreRequest.getProvince_code(),editStoreRequest.getCity_code(),
                openApplicationUserInfoDTO.getMerchantId(),storeId);

        EditStoreApiCommand editStoreApiCommand = new EditStoreApiCommand();
        editStoreApiCommand.setId(storeId);
        editStoreApiCommand.setMerchantId(openApplicationUserInfoDTO.getMerchantId());
        editStoreApiCommand.setPhone(editStoreRequest.getContact_number());
        editStoreApiCommand.setStoreName(editStoreRequest.getShop_name());
        // Province and city are optional on edit. A null code stays null in the command instead of
        // being parsed, so Integer.valueOf only sees codes that were sent.
        editStoreApiCommand.setProvince(editStoreRequest.getProvince_code() == null ? null : Integer.valueOf(editStoreRequest.getProvince_code()));
        editStoreApiCommand.setCity(editStoreRequest.getCity_code() == null ? null : Integer.valueOf(editStoreRequest.getCity_code()));
        editStoreApiCommand.setAddress(editStoreRequest.getAddress());

        storeApplication.storeApiEdit(editStoreApiCommand);

        Response response = new Response();
        response.setCode("0");

        return response;
    }

    /**
     * Description 门店列表
     */
    @RequestMapping(value="/store",produces="application/json" )
    @ResponseBody
    public Response store(HttpServletRequest httpServletRequest,@Valid Request request,BindingResult result) {

        releaseError(result);

        checkRequest(httpServletRequest);

        // The merchant id from the appid lookup limits the list to that merchant's stores.
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery
                .fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(request.getAppid()));

        List<StoreLists> storeLists = new ArrayList<>();

        List<StoreInfoDTO> storeInfoDTOS = storeQuery.fromStoreList(openApplicationUserInfoDTO.getMerchantId());

        // A null result is treated as no stores, so the response carries an empty store_lists
        // rather than failing in the loop.
        storeInfoDTOS = storeInfoDTOS == null?new ArrayList<>():storeInfoDTOS;

        for (StoreInfoDTO storeInfoDTO:storeInfoDTOS) {
            StoreLists store = new StoreLists();
            // shop_id is filled from the API store id and store_code from the store number,
            // matching the identifiers edit and detail accept.
            store.setShop_id(storeInfoDTO.getApiStoreId());
            store.setShop_name(storeInfoDTO.getStoreName());
            store.setStore_code(storeInfoDTO.getStoreNo());
            store.setContact_number(storeInfoDTO.getPhone());
            // Numeric province and city are turned back into strings for the response, e.g. 12
            // becomes "12".
            store.setProvince_code(String.valueOf(storeInfoDTO.getProvince()));
            store.setCity_code(String.valueOf(storeInfoDTO.getCity()));
            store.setAddress(storeInfoDTO.getAddress());
            storeLists.add(store);
        }

        StoreResponse storeResponse = new StoreResponse();
        storeResponse.setStore_lists(storeLists);
        storeResponse.setCode("0");

        return storeResponse;
    }

    /**
     * Description 门店详情
     */
    @RequestMapping(value="/store-info",produces="application/json" )
    @ResponseBody
    public Response storeInfo(HttpServletRequest httpServletRequest,@Valid StoreInfoRequest storeInfoRequest,BindingResult result) {

        releaseError(result);

        checkRequest(httpServletRequest);

        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery
                .fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(storeInfoRequest.getAppid()));

        // Resolves the internal id the same way editStore does before the detail lookup.
        Long storeId = checkStoreCodeAndApiStoreId(storeInfoRequest.getStore_code(),
                storeInfoRequest.getShop_id(),openApplicationUserInfoDTO.getMerchantId());

        // Looked up with both the merchant id and the resolved store id.
        StoreInfoDTO storeInfoDTO = storeQuery.storeApiInfo(openApplicationUserInfoDTO.getMerchantId(),storeId);

        StoreInfoReponse storeInfoReponse = new StoreInfoReponse();

        storeInfoReponse.setCode("0");
        storeInfoReponse.setShop_name(storeInfoDTO.getStoreName());
        storeInfoReponse.setContact_number(storeInfoDTO.getPhone());
        storeInfoReponse.setProvince_code(String.valueOf(storeInfoDTO.getProvince()));
        storeInfoReponse.setCity_code(String.valueOf(storeInfoDTO.getCity()));
        storeInfoReponse.setAddress(storeInfoDTO.getAddress());
        storeInfoReponse.setStore_code(storeInfoDTO.getStoreNo());
        storeInfoReponse.setShop_id(storeInfoDTO.getApiStoreId());

        return storeInfoReponse;
    }

    /**
     * Description 省份列表
     */
    @RequestMapping(value="/provinces",produces="application/json" )
    @ResponseBody
    public Response provinces(HttpServletRequest httpServletRequest) {

        // No parameters are bound here, so there is no BindingResult to release and only the
        // request check runs.
        checkRequest(httpServletRequest);

        List<ProvinceLists> provinceLists = new ArrayList<>();

        List<RegionalDTO> regionalDTOS = storeQuery.fromProvinceList();

        // Each region's code and name are copied one to one into a ProvinceLists entry, keeping
        // the query's order.
        for (RegionalDTO regionalDTO:regionalDTOS) {
            ProvinceLists province = new ProvinceLists();
            province.setProvince_code(regionalDTO.getCode());
            province.setProvince_name(regionalDTO.getName());
            provinceLists.add(province);
        }

        ProvinceReponse provinceReponse = new ProvinceReponse();
        provinceReponse.setCode("0");
        provinceReponse.setProvince_lists(provinceLists);

        return provinceReponse;
    }

    /**
     * @Description 城市列表
     */
    @RequestMapping(value="/cities",produces="application/json" )
    @ResponseBody
    public Response cities(HttpServletRequest httpServletRequest,@Valid CitiesRequest citiesRequest,BindingResult result) {

        releaseError(result);

        checkRequest(httpServletRequest);

        List<CityLists> cityLists = new ArrayList<>();

        // Cities are fetched for the requested province code, and each code and name pair is
        // copied into a CityLists entry.
        List<RegionalDTO> regionalDTOS = storeQuery.fromCityList(citiesRequest.getProvince_code());

        for (RegionalDTO regionalDTO:regionalDTOS) {
            CityLists province = new CityLists();
            province.setCity_code(regionalDTO.getCode());
            province.setCity_name(regionalDTO.getName());
            cityLists.add(province);
        }

        CitiesReponse citiesReponse = new CitiesReponse();
        citiesReponse.setCode("0");
        citiesReponse.setCity_lists(cityLists);

        return citiesReponse;
    }

    /**
     * @Description 根据省份编码和城市编码查询对应的名称
     */
    @RequestMapping(value="/area-name",produces="application/json" )
    @ResponseBody
    public Response areaName(HttpServletRequest httpServletRequest,@Valid AreaNameRequest areaNameRequest,BindingResult result) {

        releaseError(result);

        checkRequest(httpServletRequest);

        RegionalInfoDTO regionalInfoDTO = storeQuery.fromAreaName(areaNameRequest.getProvince_code(),
                areaNameRequest.getCity_code());

        AreaNameReponse areaNameReponse = new AreaNameReponse();

        // When no region matches, the response still has code "0" but carries no codes or names.
        if (regionalInfoDTO  != null) {
            areaNameReponse.setCity_code(regionalInfoDTO.getCityCode());
            areaNameReponse.setCity_name(regionalInfoDTO.getCityName());
            areaNameReponse.setProvince_code(regionalInfoDTO.getProvinceCode());
            areaNameReponse.setProvince_name(regionalInfoDTO.getProvinceName());
        }

        areaNameReponse.setCode("0");

        return areaNameReponse;
    }

    /**
     * 判断更新的地区参数是否规范
     */
    private void checkArea(String provienceCode, String cityCode, Long merchangId, Long storeId) {
        // Both codes were sent, so the new pair is checked together.
        if (provienceCode != null && cityCode != null) {
            storeQuery.fromAreaName(provienceCode,cityCode);
        } else if (provienceCode == null && cityCode != null){
            // Only the city was sent, so the store's saved province is read and paired with it.
            // For example, saved province 12 and new city "34" are checked as ("12", "34"). If the
            // store is not found, no check runs.
            StoreInfoDTO storeInfoDTO = storeQuery.storeApiInfo(merchangId,storeId);
            if (storeInfoDTO != null) {
               storeQuery.fromAreaName(String.valueOf(storeInfoDTO.getProvince()),cityCode);
            }
        } else if (provienceCode != null && cityCode == null){
            // A province without a city is rejected with a ParameterException saying the city code
            // cannot be empty. When neither code is sent, no branch matches and nothing is
            // checked.
            throw new ParameterException("城市编码不能为空");
        }
    }
}
