/*
 * Answers store queries for web, app and API callers. Most handlers first resolve a merchant user
 * to its merchant id, so each lookup stays within that merchant's stores. Lookups run through
 * StoreDalMapper, with StoreRepository used for one of them. Results are then filled in: stored
 * logo keys become download links through UploadFileService, and QR code ids become links built on
 * commitUrl. Two handlers turn province and city codes into display names with CitiesDTO, one into
 * a JSON object keyed by city name and one into a list of districts.
 */
package com.brivitra.merchant.business.ddd.query;

import com.beust.jcommander.ParameterException;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.condition.StoreCityNameCondition;
import com.brivitra.merchant.business.ddd.dal.condition.StoreListCondition;
import com.brivitra.merchant.business.ddd.dal.condition.StoreNameAndIdCondition;
import com.brivitra.merchant.business.ddd.dal.dto.AppStoreNameAndIdDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalCoordinateDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.RegionalStoreDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreNameAndIDListDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.StoreDalMapper;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.StoreUnauthorizedAccess;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.business.ddd.query.dto.AppStoreInfoDTO;
import com.brivitra.merchant.business.ddd.query.dto.AppStoreResultDTO;
import com.brivitra.merchant.business.ddd.query.dto.CitiesDTO;
import com.brivitra.merchant.business.ddd.query.dto.DistrictDto;
import com.brivitra.merchant.business.ddd.query.dto.RegionalListInfoDTO;
import com.brivitra.merchant.business.ddd.query.dto.StoreAddressDto;
import com.brivitra.merchant.business.ddd.query.exception.AreaException;
import com.brivitra.merchant.business.ddd.query.request.AppStoreInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.FromAaiInfoByIdRequest;
import com.brivitra.merchant.business.ddd.query.request.FromAreaNameRequest;
import com.brivitra.merchant.business.ddd.query.request.FromCityListRequest;
import com.brivitra.merchant.business.ddd.query.request.FromMerchantIdAndStoreIdRequest;
import com.brivitra.merchant.business.ddd.query.request.FromMerchantIdAndStoreNoRequest;
import com.brivitra.merchant.business.ddd.query.request.FromStoreListRequest;
import com.brivitra.merchant.business.ddd.query.request.ObtainDistrictRequest;
import com.brivitra.merchant.business.ddd.query.request.StoreApiInfoRequest;
import com.brivitra.merchant.business.web.request.StoreInfoRequest;
import com.brivitra.merchant.business.mvc.dao.MerchantUserComMapper;
import com.brivitra.merchant.business.mvc.service.dto.MerchantUserCommon;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreRepository;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;
import com.alibaba.fastjson.JSON;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 门店管理
 */
@RestController
public class StoreQueryImpl implements StoreQuery {
    /**
     * Runs the SQL queries behind every handler here: counts, pages, details, region lookups and
     * city groupings.
     */
    @Autowired
    private StoreDalMapper storeDalMapper;
    /**
     * Turns a merchant user id into a MerchantUser; many handlers use it to find the merchant that
     * the query is limited to.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private StoreRepository storeRepository;
    /**
     * Turns a stored logo or image key into a download URL for the client.
     */
    @Autowired
    private UploadFileService uploadFileService;
    /**
     * Used only by searchCityhStoreName to load the caller's merchant id from the merchant user
     * id.
     */
    @Autowired
    private MerchantUserComMapper merchantUserComMapper;

    /**
     * Base of every QR code link built here; the code appends "id=" and the QR code id, so this
     * value must end where a query parameter can follow.
     */
    @Value("${wxPay.commitUrl}")
    private String commitUrl;

    /**
     * 门店搜索查询
     */
    @Override
    public PagingResult<StoreListDTO> storeList(@RequestBody StoreListCondition storeListCondition) {
        // An unknown merchant user stops the search with MerchantNotExistsException before any
        // query runs.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException(); //需要抛出异常
        }
        // Overwrites any merchant id on the condition with the user's own, so the count and the
        // page only see that merchant's stores.
        storeListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreListDTO> pagingResult = new PagingResult<>();
        // Counts first; the page query runs only when there is at least one match.
        int totalCount = storeDalMapper.storeSearchCount(storeListCondition);
        if (totalCount>0) {
            pagingResult.setTotal(totalCount);
            List<StoreListDTO> storeListDTO = storeDalMapper.storeSearch(storeListCondition);
            pagingResult.setItems(storeListDTO);
        } else {
            // With no matches the total is never set and items is an empty list, not null, so
            // callers can iterate without a null check.
            List<StoreListDTO> storeListDTOS = new ArrayList<StoreListDTO>();
            pagingResult.setItems(storeListDTOS);
        }
        return pagingResult;
    }

    /**
     * app门店搜索
     */
    @Override
    public PagingResult<StoreListDTO> appStoreList(@RequestBody StoreListCondition storeListCondition) {
        // Follows the same scoping and count-then-fetch order as storeList, but uses the
        // app-specific queries.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException(); //需要抛出异常
        }
        storeListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreListDTO> pagingResult = new PagingResult<>();
        Integer count = storeDalMapper.appStoreSearchCount(storeListCondition);
        if (count > 0) {
            List<StoreListDTO> storeListDTOS = storeDalMapper.appStoreSearch(storeListCondition);
            if (storeListDTOS != null && storeListDTOS.size() != 0) {
                storeListDTOS.forEach(item -> {
                    // Only non-empty logo keys are swapped for download URLs; null or empty ones
                    // stay as they are.
                    if (StringUtils.isNotEmpty(item.getStoreLogo())) {
                        item.setStoreLogo(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(item.getStoreLogo())));
                    }
                });
            }
            // Items and total are set only after the logo rewrite, so the page returns links
            // rather than raw keys.
            pagingResult.setItems(storeListDTOS);
            pagingResult.setTotal(count);
        } else {
            List<StoreListDTO> storeListDTOS = new ArrayList<StoreListDTO>();
            pagingResult.setItems(storeListDTOS);
        }
        return pagingResult;
    }

    /**
     * 门店详情
     */
    @Override
    public StoreInfoDTO storeInfo(@RequestBody StoreInfoRequest storeInfoRequest) {
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(storeInfoRequest.getMerchantUserId()));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        Long merchantId = user.getMerchantId().getId();
        // The query matches on both store id and merchant id, so a store owned by another merchant
        // comes back null.
        StoreInfoDTO storeInfoDTO = storeDalMapper.storeInfo(storeInfoRequest.getId(), merchantId);
        if (storeInfoDTO == null) {
            // A null result can mean the store is missing or belongs to another merchant; both
            // cases give the same exception.
            throw new UnauthorizedAccessException();
        }

        // A QR code id of null, 0 or -1 counts as having no QR code and gives an empty URL. Any
        // other id, for example 42, gives commitUrl followed by "id=42".
        if (storeInfoDTO.getQrcodeId() == null
                || storeInfoDTO.getQrcodeId() == 0L
                || storeInfoDTO.getQrcodeId() == -1L) {
            storeInfoDTO.setQrcodeURL("");
        } else {
            storeInfoDTO.setQrcodeURL(commitUrl+"id="+storeInfoDTO.getQrcodeId());
        }

        // An empty logo is returned as "" rather than null; a stored key is swapped for its
        // download URL.
        if (storeInfoDTO.getStoreLogo() == null || "".equals(storeInfoDTO.getStoreLogo())) {
            storeInfoDTO.setStoreLogo("");
        } else {
            storeInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(storeInfoDTO.getStoreLogo())));
        }

        // Maps the numeric enable code to the display name of its Store.Status.
        storeInfoDTO.setEnableText(Store.Status.getStatus(storeInfoDTO.getEnable()).getName());
        return storeInfoDTO;
    }

    /**
     * 门店详情(按商户id)
     */
    @Override
    public StoreInfoDTO storeApiInfo(@RequestBody StoreApiInfoRequest storeApiInfoRequest){
        // Skips the merchant-user lookup and uses the merchant id from the request as given.
        StoreInfoDTO storeInfoDTO = storeDalMapper.storeInfo(storeApiInfoRequest.getId(), storeApiInfoRequest.getMerchantId());
        if (storeInfoDTO == null) {
            // Missing stores are reported with a jcommander ParameterException carrying a message,
            // not with the unauthorized error used by storeInfo.
            throw new ParameterException("门店编号或门店id有误");
        }
        storeInfoDTO.setEnableText(Store.Status.getStatus(storeInfoDTO.getEnable()).getName());
        return storeInfoDTO;
    }

    /**
     * 门店名称与id搜索
     */
    @Override
    public List<StoreNameAndIDListDTO> searchStoreNameAndId(@RequestBody StoreNameAndIdCondition storeNameAndIdCondition) {
        // Resolves the caller's merchant so the name and id search stays within that merchant's
        // stores.
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(storeNameAndIdCondition.getMerchantUserId()));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        storeNameAndIdCondition.setMerchantId(user.getMerchantId().getId());
        return storeDalMapper.searchStoreNameAndId(storeNameAndIdCondition);
    }

    /**
     * 门店名称与id搜索(app)
     */
    @Override
    public List<AppStoreNameAndIdDTO> appSearchStoreNameAndId(@RequestBody StoreNameAndIdCondition storeNameAndIdCondition) {
        // The same merchant scoping as searchStoreNameAndId, but it returns the app DTO shape.
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(storeNameAndIdCondition.getMerchantUserId()));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        storeNameAndIdCondition.setMerchantId(user.getMerchantId().getId());
        return storeDalMapper.appSearchStoreNameAndId(storeNameAndIdCondition);
    }

    /**
     * 通过storeNo查询门店情况
     */
    @Override
    public StoreInfoDTO fromMerchantIdAndStoreNo(@RequestBody FromMerchantIdAndStoreNoRequest fromMerchantIdAndStoreNoRequest) {
        // The request's store code is passed as the store number; no merchant-user check is made
        // here.
        String storeNo = fromMerchantIdAndStoreNoRequest.getStoreCode();
        StoreInfoDTO storeInfoDTO = storeDalMapper.fromMerchantIdAndStoreNo(storeNo, fromMerchantIdAndStoreNoRequest.getMerchantId());
        // Returns the mapper result as it is, so the caller gets null when nothing matches.
        return storeInfoDTO == null ? null : storeInfoDTO;
    }

    /**
     * 通过storeId查询门店
     */
    @Override
    public StoreInfoDTO fromAaiInfoById(@RequestBody FromAaiInfoByIdRequest fromAaiInfoByIdRequest) {
        String storeNo = fromAaiInfoByIdRequest.getStoreCode();
        // Passes the store code, the store id and the merchant id to one query; the mapper decides
        // how they combine.
        StoreInfoDTO storeInfoDTO = storeDalMapper.fromAaiInfoById(storeNo, fromAaiInfoByIdRequest.getStoreId(),
                fromAaiInfoByIdRequest.getMerchantId());
        return storeInfoDTO == null ? null : storeInfoDTO;
    }


    /**
     * 通过storeId查询门店
     */
    @Override
    public StoreInfoDTO fromMerchantIdAndStoreId(@RequestBody FromMerchantIdAndStoreIdRequest fromMerchantIdAndStoreIdRequest) {
        // Unlike the other detail lookups, this one loads the domain Store through the repository
        // by API store id and merchant id.
        Store store = storeRepository.fromStoreId(fromMerchantIdAndStoreIdRequest.getApiStoreId(),
                fromMerchantIdAndStoreIdRequest.getMerchantId());
        StoreInfoDTO storeInfoDTO = new StoreInfoDTO();
        // Copies the store's fields into a new DTO one at a time. When no store is found the DTO
        // stays empty and is thrown away at the return.
        if (store != null) {
            storeInfoDTO.setId(store.getId().getId());
            storeInfoDTO.setEnable(store.getStatus().getCode());
            storeInfoDTO.setGoodsDescription(store.getGoodsDescription());
            storeInfoDTO.setPhone(store.getPhone());
            storeInfoDTO.setQrcodeId(store.getQrcodeId().getId());
            storeInfoDTO.setStoreNo(store.getStoreNo());
            storeInfoDTO.setStoreName(store.getStoreName());
            storeInfoDTO.setApiStoreId(store.getApiStoreId());
            storeInfoDTO.setProvince(store.getProvince());
            storeInfoDTO.setCity(store.getCity());
            storeInfoDTO.setAddress(store.getAddress());
        }

        // Applies the same QR rule as storeInfo: null, 0 or -1 means an empty URL.
        if (storeInfoDTO.getQrcodeId() == null
                || storeInfoDTO.getQrcodeId() == 0L
                || storeInfoDTO.getQrcodeId() == -1L) {
            storeInfoDTO.setQrcodeURL("");
        } else {
            storeInfoDTO.setQrcodeURL(commitUrl+"id="+storeInfoDTO.getQrcodeId());
        }

        if (storeInfoDTO.getStoreLogo() == null || "".equals(storeInfoDTO.getStoreLogo())) {
            storeInfoDTO.setStoreLogo("");
        } else {
            storeInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(storeInfoDTO.getStoreLogo())));
        }

        // Returns null, not the empty DTO, when no store was found.
        return store == null ? null : storeInfoDTO;
    }

    /**
     * 根据MerchantId查询指定商户下所有门店
     */
    @Override
    public List<StoreInfoDTO> fromStoreList(@RequestBody FromStoreListRequest fromStoreListRequest) {
        // Returns every store of the given merchant, with no merchant-user check.
        List<StoreInfoDTO> storeInfoDTO = storeDalMapper.fromStoreList(fromStoreListRequest.getMerchantId());
        return storeInfoDTO == null ? null : storeInfoDTO;
    }

    /**
     * 查询所有省列表
     */
    @Override
    public List<RegionalDTO> fromProvinceList() {
        return storeDalMapper.fromProvinceList();
    }

    /**
     * 查询市列表
     */
    @Override
    public List<RegionalDTO> fromCityList(@RequestBody FromCityListRequest fromCityListRequest) {
        // A null city list becomes AreaException. An empty list is returned as it is.
        List<RegionalDTO> regionalDTOS = storeDalMapper.fromCityList(fromCityListRequest.getProvienceCode());
        if (regionalDTOS == null) {
            throw new AreaException();
        }
        return regionalDTOS;
    }

    /**
     * 根据省ID,查询省名,市ID,查询市名
     */
    @Override
    public RegionalInfoDTO fromAreaName(@RequestBody FromAreaNameRequest fromAreaNameRequest) {
        // Looks up the names for both the province code and the city code at once. If either pair
        // does not resolve and the query gives null, AreaException is raised.
        RegionalInfoDTO regionalInfoDTO = storeDalMapper.fromAreaName(fromAreaNameRequest.getProvienceCode(), fromAreaNameRequest.getCityCode());
        if (regionalInfoDTO == null) {
            throw new AreaException();
        }
        return regionalInfoDTO;
    }

    /**
     *城市搜索门店名称
     */
    @Override
    public JSONObject searchCityhStoreName(@RequestBody StoreCityNameCondition storeCityNameCondition) {
        Long merchantUserId = storeCityNameCondition.getMerchantUserId();
        // Finds the caller's merchant id through MerchantUserCommon; an unknown user gets
        // StoreUnauthorizedAccess.
        MerchantUserCommon myInfo = merchantUserComMapper.getMyInfo(merchantUserId);
        if (myInfo == null) {
            throw new StoreUnauthorizedAccess();
        }
        // Stores of this merchant whose name matches the search text; each carries its province
        // and city codes.
        List<RegionalStoreDTO> regionalStoreDTOS = storeDalMapper.searchCityhStoreName(myInfo.getMerchantId(), storeCityNameCondition.getStoreName());
        if( regionalStoreDTOS == null ){
            throw new AreaException();
        }
        // The merchant's province and city pairs. Each pair becomes at most one key in the output
        // object.
        List<RegionalStoreDTO> storeDTOS = storeDalMapper.cityStoreName(myInfo.getMerchantId());
        if( storeDTOS == null ){
            throw  new AreaException();
        }
        // Builds the JSON text by hand, for example {"<city
        // name>":[{"storeId":5,...},{"storeId":7,...}]}, and then parses it into a JSONObject.
        String cityStoreName = "{" ;
        String city = "";
        boolean check = false;
        boolean endCheck = false;
        List<CitiesDTO> list;
        for( int i = 0 ; i < storeDTOS.size() ; i ++ ) {
            // If the province's city table has no entry for this code, the key falls back to the
            // city code as text.
            city = String.valueOf(storeDTOS.get(i).getCity());
            // check marks that the city key has not been written yet; endCheck marks that a "[" is
            // open and needs its "]".
            check = true;
            endCheck = false;
            list = CitiesDTO.getCities(String.valueOf(storeDTOS.get(i).getProvince()));
            for (int j = 0; j < list.size(); j++) {
                if ( list.get(j).getValue().equals(String.valueOf( storeDTOS.get(i).getCity()))) {
                    city = list.get(j).getName();
                    check = true;
                }
            }
            // Each matching store in the same province and city is added under the current city
            // key.
            for( int j = 0; j < regionalStoreDTOS.size() ; j++){
                if( storeDTOS.get(i).getProvince().equals( regionalStoreDTOS.get(j).getProvince() ) && storeDTOS.get(i).getCity().equals( regionalStoreDTOS.get(j).getCity()) ){
                    if(check){
                        // A comma goes before a new key only when something follows the opening
                        // "{", so the first key has no leading comma.
                        if( cityStoreName.length() > 1 ){
                            cityStoreName += ",";
                        }
                        // JSON.toJSONString quotes and escapes the city name so it can be used as
                        // a key.
                        cityStoreName += JSON.toJSONString(city) + ":[";
                        check = false;
                        endCheck = true;
                    } else {
                        // Later stores in the same city get a separating comma instead of a new
                        // key.
                        cityStoreName += ",";
                    }
                    // String.valueOf turns a null store name or phone into the text "null" before
                    // it is quoted. storeId is written without quotes.
                    cityStoreName += "{" +
                            "\"storeId\":" + regionalStoreDTOS.get(j).getStoreId() + "," +
                            "\"storeName\":"+JSON.toJSONString(String.valueOf(regionalStoreDTOS.get(j).getStoreName()))+"," +
                            "\"city\":"+JSON.toJSONString(city)+"," +
                            "\"mobilePhone\":" + JSON.toJSONString(String.valueOf(regionalStoreDTOS.get(j).getMobilePhone())) +
                            "}";
                }
            }
            // The array is closed only if this city had at least one match, so cities without
            // matches add nothing.
            if(endCheck ){
                cityStoreName += "]";
                endCheck = false;
            }
        }
        cityStoreName += "}";
        // Parses the finished text; any malformed piece would fail here, not while building.
        return JSONObject.fromObject(cityStoreName);

    }

    /**
     * 区域获取
     */
    @Override
    public RegionalListInfoDTO obtainDistrict(@RequestBody ObtainDistrictRequest obtainDistrictRequest) {
    	
        // An unknown merchant user raises MerchantUserNotExistsException here, not the merchant
        // exception used elsewhere.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(obtainDistrictRequest.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantUserNotExistsException();
        }
        // Gets the province and city codes tied to the merchant; a null result becomes
        // AreaException.
        List<RegionalCoordinateDTO> coordinateDTOS = storeDalMapper.obtainDistrict(merchantUser.getMerchantId().getId());
        if (coordinateDTOS == null) {
            throw new AreaException();
        }

        List<DistrictDto> districtDtoS = new ArrayList<>();

        RegionalListInfoDTO regionalListInfoDTO = new RegionalListInfoDTO();
        // A one-slot array holds the current DistrictDto. A fresh object goes into slot 0 on each
        // pass, so every list entry is a separate object.
        DistrictDto []DTOS = new DistrictDto[1];
        if(coordinateDTOS.size() != 0) {
            for (RegionalCoordinateDTO coordinateDTO : coordinateDTOS) {
                DTOS[0] = new  DistrictDto();
                //获取省名
                List<CitiesDTO> listProvince = CitiesDTO.getProvinces();
                // Takes the first province whose code text equals the record's province and stores
                // both its name and code.
                for(CitiesDTO citiesDTO : listProvince){
                    if(citiesDTO.getValue().equals(String.valueOf(coordinateDTO.getProvince()))) {
                        DTOS[0].setProvinceName(citiesDTO.getName());
                        DTOS[0].setProvince(citiesDTO.getValue());
                        break;
                    }
                }
                //获取市名
                List<CitiesDTO> listCity = CitiesDTO.getCities(DTOS[0].getProvince());
                for(CitiesDTO citiesDTO : listCity){
                    if(citiesDTO.getValue().equals(String.valueOf(coordinateDTO.getCity()))) {
                        DTOS[0].setCityName(citiesDTO.getName());
                        DTOS[0].setCity(citiesDTO.getValue());
                        break;
                    }
                }
                // Each coordinate record adds one entry, with names set only where a match was
                // found.
                districtDtoS.add(DTOS[0]);
            }
        }
        // Always sets a list, which is empty when the merchant has no records.
        regionalListInfoDTO.setDistrictDto(districtDtoS);
        return regionalListInfoDTO;

    }

    /**
     *app门店信息
     */
    @Override
    public AppStoreInfoDTO appStoreInfo(@RequestBody AppStoreInfoRequest appStoreInfoRequest) {
        AppStoreInfoDTO appStoreInfoDTO = new AppStoreInfoDTO();
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(appStoreInfoRequest.getMerchantUserId()));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        Long merchantId = user.getMerchantId().getId();
        // Checks ownership with the merchant-scoped storeInfo query; the details below are then
        // loaded by store id alone.
        if (storeDalMapper.storeInfo(appStoreInfoRequest.getStoreId(), merchantId) == null) {
            throw new UnauthorizedAccessException();
        }
        AppStoreResultDTO appStoreResultDTO = storeDalMapper.AppStoreInfo(appStoreInfoRequest.getStoreId());
        // Sets a QR URL only when the id is neither null nor 0; otherwise qrcodeUrl keeps whatever
        // the query returned.
        if (appStoreResultDTO.getQrcodeId() != null && appStoreResultDTO.getQrcodeId() != 0L) {
            appStoreResultDTO.setQrcodeUrl(commitUrl+"id="+appStoreResultDTO.getQrcodeId());
        }
        // Gathers the address fields into a nested DTO. Longitude, latitude and note are set only
        // when present, so unset ones keep the DTO's defaults.
        StoreAddressDto storeAddressDto = new StoreAddressDto();
        storeAddressDto.setAddress(appStoreResultDTO.getAddress());
        storeAddressDto.setProvince(appStoreResultDTO.getProvince());
        storeAddressDto.setCity(appStoreResultDTO.getCity());
        if (appStoreResultDTO.getLongitude() != null) {
            storeAddressDto.setLongitude(appStoreResultDTO.getLongitude());
        }
        if (appStoreResultDTO.getLatitude() != null) {
            storeAddressDto.setLatitude(appStoreResultDTO.getLatitude());
        }
        if (appStoreResultDTO.getAddrNote() != null) {
            storeAddressDto.setAddrNote(appStoreResultDTO.getAddrNote());
        }
        // Spring copies the properties with the same names and compatible types. The logo and
        // store image are still raw keys at this point and are replaced below.
        BeanUtils.copyProperties(appStoreResultDTO, appStoreInfoDTO);
        appStoreInfoDTO.setStoreAddressDto(storeAddressDto);
        //处理商户logo 获取全路径
        if (appStoreResultDTO == null || appStoreResultDTO.getLogoUrl() == null || "".equals(appStoreResultDTO.getLogoUrl()) ) {
            appStoreInfoDTO.setLogoUrl("");
        } else {
            // Turns the copied logo key into a download URL; a missing or empty logo becomes "".
            appStoreInfoDTO.setLogoUrl(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(appStoreInfoDTO.getLogoUrl())));
        }
        if (appStoreResultDTO.getTemplateStyle() == null) {
            // A missing template style defaults to 0.
            appStoreInfoDTO.setTemplateStyle((byte) 0);
        } else {
            appStoreInfoDTO.setTemplateStyle(appStoreResultDTO.getTemplateStyle());
        }
        //处理门店图片 获取全路径
        if (appStoreResultDTO != null && appStoreResultDTO.getStoreLogo() != null && !"".equals(appStoreResultDTO.getStoreLogo())) {
            appStoreInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(appStoreResultDTO.getStoreLogo())));
        }

        return appStoreInfoDTO;
    }
}
