/*
 * Answers store queries for merchant staff, app screens and APIs by reading through
 * StoreDalMapper, and sometimes StoreRepository, then dressing the rows up. Most methods first
 * turn a merchant user id into a merchant id and throw when that user is missing. The merchant id
 * is then used to scope the query, usually by writing it into the caller's condition object.
 * Results are then decorated: logo keys become download URLs through UploadFileService, qrcode ids
 * become links built on commitUrl, and status codes get their display names. Region lookups and a
 * city-grouped store JSON are also built here; no state is kept between calls except the injected
 * collaborators and commitUrl.
 */
package com.brivitra.merchant.query;

import com.beust.jcommander.ParameterException;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.query.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.query.exception.AreaException;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.domain.service.exception.StoreUnauthorizedAccess;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.foundation.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.query.condition.StoreCityNameCondition;
import com.brivitra.merchant.query.condition.StoreListCondition;
import com.brivitra.merchant.query.condition.StoreNameAndIdCondition;
import com.brivitra.merchant.query.dal.mapper.StoreDalMapper;
import com.brivitra.merchant.query.dto.AppStoreInfoDTO;
import com.brivitra.merchant.query.dto.AppStoreNameAndIdDTO;
import com.brivitra.merchant.query.dto.AppStoreResultDTO;
import com.brivitra.merchant.query.dto.CitiesDTO;
import com.brivitra.merchant.query.dto.DistrictDto;
import com.brivitra.merchant.query.dto.RegionalCoordinateDTO;
import com.brivitra.merchant.query.dto.RegionalDTO;
import com.brivitra.merchant.query.dto.RegionalInfoDTO;
import com.brivitra.merchant.query.dto.RegionalListInfoDTO;
import com.brivitra.merchant.query.dto.RegionalStoreDTO;
import com.brivitra.merchant.query.dto.StoreAddressDto;
import com.brivitra.merchant.query.dto.StoreBasicInfoDTO;
import com.brivitra.merchant.query.dto.StoreInfoDTO;
import com.brivitra.merchant.query.dto.StoreListDTO;
import com.brivitra.merchant.query.dto.StoreNameAndIDListDTO;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.dao.MerchantUserComMapper;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;
import com.alibaba.fastjson.JSON;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 门店查询
 *
 */
@Component
public class StoreQuery {


    /**
     * Mapper behind nearly every read here: lists, details, region tables and city groupings.
     */
    @Autowired
    private StoreDalMapper storeDalMapper;
    /**
     * Maps a merchant user id to its merchant; a null result is turned into an exception by each
     * caller.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    /**
     * Read only by fromMerchantIdAndStoreId, which builds its DTO from the domain Store instead of
     * a mapper row.
     */
    @Autowired
    private StoreRepository storeRepository;

    /**
     * Turns a stored logo value into a download URL; called only when that value is non-empty.
     */
    @Autowired
    private UploadFileService uploadFileService;

    /**
     * Used only by searchCityhStoreName to find the caller's merchant, which throws
     * StoreUnauthorizedAccess instead of MerchantNotExistsException.
     */
    @Autowired
    private MerchantUserComMapper merchantUserComMapper;

    /**
     * Qrcode links are this value followed directly by "id=" and the id, with no separator added,
     * so qrcode 57 gives commitUrl + "id=57".
     */
    @Value("${wxPay.commitUrl}")
    private String commitUrl;

    /**
     * 门店列表（主平台）
     */
    public PagingResult<StoreListDTO> storeList(StoreListCondition storeListCondition) {
        // The caller's merchant user decides which merchant's stores can be listed.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Overwrites any merchantId already in the condition, so the list is confined to the
        // user's merchant; the caller's condition object is changed too.
        storeListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreListDTO> pagingResult = new PagingResult<>();
        // The count runs first and the page query only when it is positive, so an empty result
        // costs one query.
        int totalCount = storeDalMapper.storeSearchCount(storeListCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<StoreListDTO> storeListDTO = storeDalMapper.storeSearch(storeListCondition);
            pagingResult.setItems(storeListDTO);
        } else {
            // With no matches, total is left unset and items is an empty list rather than null.
            List<StoreListDTO> storeListDTOS = new ArrayList<>();
            pagingResult.setItems(storeListDTOS);
        }
        return pagingResult;
    }

    /**
     * app门店列表显示
     */
    public PagingResult<StoreListDTO> appStoreList(StoreListCondition storeListCondition) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        storeListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreListDTO> pagingResult = new PagingResult<>();
        Integer count = storeDalMapper.appStoreSearchCount(storeListCondition);
        if (count > 0) {
            List<StoreListDTO> storeListDTOS = storeDalMapper.appStoreSearch(storeListCondition);
            if (storeListDTOS != null && storeListDTOS.size() != 0) {
                // Only non-empty logo values are replaced by download URLs; empty ones are
                // returned as stored.
                storeListDTOS.forEach(item -> {
                    if (StringUtils.isNotEmpty(item.getStoreLogo())) {
                        item.setStoreLogo(uploadFileService.getDownloadUrl(item.getStoreLogo()));
                    }
                });
            }

            pagingResult.setItems(storeListDTOS);
            pagingResult.setTotal(count);
        } else {
            List<StoreListDTO> storeListDTOS = new ArrayList<>();
            pagingResult.setItems(storeListDTOS);
        }
        return pagingResult;

    }

    /**
     * 门店详情
     */
    public StoreInfoDTO storeInfo(Long merchantUserId, Long id) {
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        Long merchantId = user.getMerchantId().getId();
        // The lookup is keyed by both store id and merchant id, so another merchant's store comes
        // back null and is reported as unauthorized access, not as missing.
        StoreInfoDTO storeInfoDTO = storeDalMapper.storeInfo(id, merchantId);
        if (storeInfoDTO == null) {
            throw new UnauthorizedAccessException();
        }
        // A null, 0 or -1 qrcode id all mean no code and give an empty URL; id 57 gives commitUrl
        // + "id=57".
        if (storeInfoDTO.getQrcodeId() == null || storeInfoDTO.getQrcodeId() == 0 || storeInfoDTO.getQrcodeId() == -1) {
            storeInfoDTO.setQrcodeURL("");
        } else {
            storeInfoDTO.setQrcodeURL(commitUrl + "id=" + storeInfoDTO.getQrcodeId());
        }
        // The logo is always a download URL or "", never null, for callers of this method.
        if (storeInfoDTO.getStoreLogo() != null && !"".equals(storeInfoDTO.getStoreLogo())) {
            storeInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(storeInfoDTO.getStoreLogo()));
        } else {
            storeInfoDTO.setStoreLogo("");
        }
        // Maps the stored enable code to its Store.Status and exposes that status's name as
        // display text.
        storeInfoDTO.setEnableText(Store.Status.getStatus(storeInfoDTO.getEnable()).getName());
        return storeInfoDTO;
    }

    /**
     * Takes the merchant id directly, so no merchant user lookup is done, and leaves qrcode and
     * logo undecorated; a miss raises ParameterException saying the store number or store id is
     * wrong.
     */
    public StoreInfoDTO storeApiInfo(Long merchantId, Long id) {
        StoreInfoDTO storeInfoDTO = storeDalMapper.storeInfo(id, merchantId);
        if (storeInfoDTO == null) {
            throw new ParameterException("门店编号或门店id有误");
        }
        storeInfoDTO.setEnableText(Store.Status.getStatus(storeInfoDTO.getEnable()).getName());
        return storeInfoDTO;
    }

    /**
     * 门店名称和门店id查询(主平台)
     */
    public List<StoreNameAndIDListDTO> searchStoreNameAndId(StoreNameAndIdCondition storeNameAndIdCondition) {
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(storeNameAndIdCondition.getMerchantUserId()));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        // Scopes the name and id search to the user's merchant, overwriting any merchant id
        // already in the condition.
        storeNameAndIdCondition.setMerchantId(user.getMerchantId().getId());
        return storeDalMapper.searchStoreNameAndId(storeNameAndIdCondition);
    }

    /**
     * app 门店名称id查询
     */
    public List<AppStoreNameAndIdDTO> appSearchStoreNameAndId(StoreNameAndIdCondition storeNameAndIdCondition) {
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(storeNameAndIdCondition.getMerchantUserId()));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        // Same scoping as the main-platform search, but the mapper query and result DTO are the
        // app ones.
        storeNameAndIdCondition.setMerchantId(user.getMerchantId().getId());
        return storeDalMapper.appSearchStoreNameAndId(storeNameAndIdCondition);

    }

    /**
     * 根据门店编号和商家id查询门店信息（商家）
     */
    public StoreInfoDTO fromMerchantIdAndStoreNo(String storeCode, Long merchantId) {

        String storeNo = storeCode;
        // Returns the mapper row unchanged, or null when no store of that merchant has this store
        // number.
        StoreInfoDTO storeInfoDTO = storeDalMapper.fromMerchantIdAndStoreNo(storeNo, merchantId);
        return storeInfoDTO == null ? null : storeInfoDTO;
    }

    /**
     * 根据门店编号和商家id查询门店信息（aiipos）
     */
    public StoreInfoDTO fromAaiInfoById(String storeCode, String storeId, Long merchantId) {

        String storeNo = storeCode;
        // Matches on store number, store id and merchant together; null when nothing matches.
        StoreInfoDTO storeInfoDTO = storeDalMapper.fromAaiInfoById(storeNo, storeId, merchantId);
        return storeInfoDTO == null ? null : storeInfoDTO;
    }

    /**
     * 根据商家id和内部门店编号查询门店信息
     */
    public StoreInfoDTO fromMerchantIdAndStoreId(String apiStoreId, Long merchantId) {
        // Reads the domain Store by its API store id within the merchant, not through the mapper.
        Store store = storeRepository.fromStoreId(apiStoreId, merchantId);

        // The DTO is filled and decorated even when no store was found; the final return then
        // yields null instead.
        StoreInfoDTO storeInfoDTO = new StoreInfoDTO();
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


        // Same qrcode rule as storeInfo: null, 0 and -1 give an empty URL.
        if (storeInfoDTO.getQrcodeId() == null || storeInfoDTO.getQrcodeId() == 0 || storeInfoDTO.getQrcodeId() == -1) {
            storeInfoDTO.setQrcodeURL("");
        } else {
            storeInfoDTO.setQrcodeURL(commitUrl + "id=" + storeInfoDTO.getQrcodeId());
        }
        // Only a non-empty logo is converted to a download URL; otherwise the field becomes "".
        if (storeInfoDTO.getStoreLogo() != null && !"".equals(storeInfoDTO.getStoreLogo())) {
            storeInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(storeInfoDTO.getStoreLogo()));
        } else {
            storeInfoDTO.setStoreLogo("");
        }
        // Null signals that no store matched the API store id for this merchant.
        return store == null ? null : storeInfoDTO;
    }

    /**
     * 根据商家id查询门店信息（商家）
     */
    public List<StoreInfoDTO> fromStoreList(Long merchantId) {
        // The merchant's stores as the mapper returns them; a null result is passed through.
        List<StoreInfoDTO> storeInfoDTO = storeDalMapper.fromStoreList(merchantId);
        return storeInfoDTO == null ? null : storeInfoDTO;
    }


    /**
     * 查询所有省份列表
     */
    public List<RegionalDTO> fromProvinceList() {
        // The full province list, not filtered by merchant.
        return storeDalMapper.fromProvinceList();
    }

    /**
     * 根据省份查询地市list(主平台)
     */
    public List<RegionalDTO> fromCityList(String provienceCode) {
        // A null result becomes AreaException; an empty list is returned as is.
        List<RegionalDTO> regionalDTOS = storeDalMapper.fromCityList(provienceCode);
        if (regionalDTOS == null) {
            throw new AreaException();
        }
        return regionalDTOS;
    }


    /**
     * 根据市查询相关信息
     */
    public RegionalInfoDTO fromAreaName(String provienceCode, String cityCode) {
        // Looks up the area record for one province and city pair; null becomes AreaException.
        RegionalInfoDTO regionalInfoDTO = storeDalMapper.fromAreaName(provienceCode, cityCode);
        if (regionalInfoDTO == null) {
            throw new AreaException();
        }
        return regionalInfoDTO;
    }

    /**
     * 门店按照城市查询所属的门店
     */
    public JSONObject searchCityhStoreName(StoreCityNameCondition storeCityNameCondition) {
        Long merchantUserId = storeCityNameCondition.getMerchantUserId();
        // The caller's merchant comes from the common user record; a missing record is treated as
        // unauthorized access.
        MerchantUserCommon myInfo = merchantUserComMapper.getMyInfo(merchantUserId);
        if (myInfo == null) {
            throw new StoreUnauthorizedAccess();
        }
        // Stores of the merchant filtered by the requested store name; these are the entries
        // written into the JSON.
        List<RegionalStoreDTO> regionalStoreDTOS = storeDalMapper.searchCityhStoreName(myInfo.getMerchantId(), storeCityNameCondition.getStoreName());
        if (regionalStoreDTOS == null) {
            throw new AreaException();
        }
        // The merchant's rows used to decide which cities become keys; the loop reads only their
        // province and city.
        List<RegionalStoreDTO> storeDTOS = storeDalMapper.cityStoreName(myInfo.getMerchantId());
        if (storeDTOS == null) {
            throw new AreaException();
        }


        //遍历循环输出json
        String cityStoreName = "{";
        // Each row in storeDTOS becomes a key only when some name-matched store has the same
        // province and city, so for rows (p,a) and (p,b) with stores 5 and 6 in (p,a), the result
        // is {"a-name":[{store 5},{store 6}]} and b is left out.
        String city = "";
        for (int i = 0; i < storeDTOS.size(); i++) {
            //城市是否输出标记
            boolean check = true;
            boolean endCheck = false;
            // The city code is matched against the name list of its province. When no name is
            // found there, the code itself is the city key.
            city = String.valueOf(storeDTOS.get(i).getCity());
            // City names come from the CitiesDTO table of that row's province; a code with no
            // entry stays as the key text.
            List<CitiesDTO> list = CitiesDTO.getCities(String.valueOf(storeDTOS.get(i).getProvince()));
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getValue().equals(String.valueOf(storeDTOS.get(i).getCity()))) {
                    city = list.get(j).getName();
                    check = true;
                }
            }
            for (int j = 0; j < regionalStoreDTOS.size(); j++) {
                if (storeDTOS.get(i).getProvince().equals(regionalStoreDTOS.get(j).getProvince()) && storeDTOS.get(i).getCity().equals(regionalStoreDTOS.get(j).getCity())) {
                    // check opens the city's array once, before its first store. endCheck records
                    // that the array was opened, so it is closed after the inner loop.
                    // A comma goes before every city and store but the first.
                    if (check) {
                        // The builder starts as "{", so a length above 1 means an earlier city was
                        // written and this one needs a leading comma.
                        if (cityStoreName.length() > 1) {
                            cityStoreName += ",";
                        }
                        // The city text is written as a JSON string, so quotes or backslashes in a
                        // name cannot break the key.
                        cityStoreName += JSON.toJSONString(city) + ":[";
                        check = false;
                        endCheck = true;
                    } else {
                        cityStoreName += ",";
                    }
                    // Values are written as JSON strings, so a quote in a store name or phone stays inside its string.
                    cityStoreName += "{\"storeId\":" + regionalStoreDTOS.get(j).getStoreId() + ",\"storeName\":" + JSON.toJSONString(String.valueOf(regionalStoreDTOS.get(j).getStoreName())) + ",\"city\":" + JSON.toJSONString(city) + ",\"mobilePhone\":" + JSON.toJSONString(String.valueOf(regionalStoreDTOS.get(j).getMobilePhone())) + "}";
                }
            }
            // Closes the array only for cities that received at least one store, keeping the
            // brackets balanced.
            if (endCheck) {
                cityStoreName += "]";
                endCheck = false;
            }
        }
        cityStoreName += "}";
        // The assembled text is parsed into a net.sf.json object; with no matching stores it is
        // just "{}".
        JSONObject jsStr = JSONObject.fromObject(cityStoreName);


        return jsStr;


    }


    /**
     * 获取行政区名称和编号
     */
    public RegionalListInfoDTO obtainDistrict(long merchantUserId) {

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            // Unlike the other lookups, a missing user here raises MerchantUserNotExistsException.
            throw new MerchantUserNotExistsException();
        }
        // Province and city codes of the merchant's stores; a null result becomes AreaException.
        List<RegionalCoordinateDTO> coordinateDTOS = storeDalMapper.obtainDistrict(merchantUser.getMerchantId().getId());
        if (coordinateDTOS == null) {
            throw new AreaException();
        }
        List<DistrictDto> districtDtoS = new ArrayList<>();
        RegionalListInfoDTO regionalListInfoDTO = new RegionalListInfoDTO();
        // A one-slot holder; a fresh DistrictDto is put in it each pass, so the list entries are
        // separate objects.
        DistrictDto[] DTOS = new DistrictDto[1];
        if (coordinateDTOS.size() != 0) {
            for (RegionalCoordinateDTO coordinateDTO : coordinateDTOS) {


                DTOS[0] = new DistrictDto();
                // Province code and name are copied from the CitiesDTO table; a code with no table
                // entry leaves both unset.
                List<CitiesDTO> listProvince = CitiesDTO.getProvinces();
                for (CitiesDTO citiesDTO : listProvince) {
                    if (citiesDTO.getValue().equals(String.valueOf(coordinateDTO.getProvince()))) {
                        DTOS[0].setProvinceName(citiesDTO.getName());
                        DTOS[0].setProvince(citiesDTO.getValue());
                        break;
                    }
                }
                // The city table is chosen by the province just set, so city names resolve only
                // after the province matched.
                List<CitiesDTO> listCity = CitiesDTO.getCities(DTOS[0].getProvince());
                for (CitiesDTO citiesDTO : listCity) {
                    if (citiesDTO.getValue().equals(String.valueOf(coordinateDTO.getCity()))) {
                        DTOS[0].setCityName(citiesDTO.getName());
                        DTOS[0].setCity(citiesDTO.getValue());
                        break;
                    }
                }
                // One entry per coordinate row, in mapper order; duplicate rows are not merged.
                districtDtoS.add(DTOS[0]);
            }
        }

        // With no rows the DTO holds an empty list, not null.
        regionalListInfoDTO.setDistrictDto(districtDtoS);
        return regionalListInfoDTO;
    }


    /**
     * 门店信息（app 端）
     */
    public AppStoreInfoDTO appStoreInfo(Long merchantUserId, Long storeId) {
        AppStoreInfoDTO appStoreInfoDTO = new AppStoreInfoDTO();
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        Long merchantId = user.getMerchantId().getId();
        // Checks that the store belongs to the user's merchant; the row itself is discarded and
        // the details are read next by store id alone.
        if (storeDalMapper.storeInfo(storeId, merchantId) == null) {
            throw new UnauthorizedAccessException();
        }
        AppStoreResultDTO appStoreResultDTO = storeDalMapper.AppStoreInfo(storeId);
        // Only null and 0 skip the link here, and qrcodeUrl then stays as the mapper row left it.
        if (appStoreResultDTO.getQrcodeId() != null && appStoreResultDTO.getQrcodeId() != 0) {
            appStoreResultDTO.setQrcodeUrl(commitUrl + "id=" + appStoreResultDTO.getQrcodeId());
        }

        StoreAddressDto storeAddressDto = new StoreAddressDto();
        storeAddressDto.setAddress(appStoreResultDTO.getAddress());
        storeAddressDto.setProvince(appStoreResultDTO.getProvince());

        storeAddressDto.setCity(appStoreResultDTO.getCity());
        // Longitude, latitude and address note are copied only when present, so absent values keep
        // the new StoreAddressDto's defaults.
        if (appStoreResultDTO.getLongitude() != null) {
            storeAddressDto.setLongitude(appStoreResultDTO.getLongitude());
        }
        if (appStoreResultDTO.getLatitude() != null) {
            storeAddressDto.setLatitude(appStoreResultDTO.getLatitude());
        }
        if (appStoreResultDTO.getAddrNote() != null) {
            storeAddressDto.setAddrNote(appStoreResultDTO.getAddrNote());
        }

        // Copies same-named properties from the row; it must run before the logo and template
        // settings below, which would otherwise be overwritten by the raw values.
        BeanUtils.copyProperties(appStoreResultDTO, appStoreInfoDTO);
        appStoreInfoDTO.setStoreAddressDto(storeAddressDto);

        // The copied logo value is replaced by its download URL, or by "" when the row had none.
        if (appStoreResultDTO != null && appStoreResultDTO.getLogoUrl() != null && !"".equals(appStoreResultDTO.getLogoUrl())) {
            appStoreInfoDTO.setLogoUrl(uploadFileService.getDownloadUrl(appStoreInfoDTO.getLogoUrl()));
        } else {
            appStoreInfoDTO.setLogoUrl("");
        }

        // A missing template style is reported as style 0.
        if (appStoreResultDTO.getTemplateStyle() == null) {
            appStoreInfoDTO.setTemplateStyle((byte) 0);

        } else {
            appStoreInfoDTO.setTemplateStyle(appStoreResultDTO.getTemplateStyle());
        }

        // The store logo becomes a download URL only when non-empty; otherwise the value copied
        // from the row stays.
        if (appStoreResultDTO != null && appStoreResultDTO.getStoreLogo() != null && !"".equals(appStoreResultDTO.getStoreLogo())) {
            appStoreInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(appStoreResultDTO.getStoreLogo()));

        }

        return appStoreInfoDTO;
    }

    /**
     * 门店基本信息
     *
     * @param storeId 门店id
     * @return StoreBasicInfoDTO
     */
    public StoreBasicInfoDTO searchStoreBasicInfo(Long storeId) {
        // Returns the mapper result for this store id directly, with no merchant check or
        // decoration.
        return storeDalMapper.getStoreBasicInfo(storeId);
    }

    /**
     * 根据门店用户id查询门店基本信息
     *
     * @param storeUserId 门店用户id
     * @return StoreBasicInfoDTO
     */
    public StoreBasicInfoDTO basicInfoWithStoreUserId(Long storeUserId) {
        // Looks up the basic store info through a store user id instead of a store id, returned as
        // the mapper gives it.
        return storeDalMapper.getBasicInfoWithStoreUserId(storeUserId);
    }

}
