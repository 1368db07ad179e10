/*
 * Read-side store queries for a merchant's back office, app and member system. Most entry points
 * take a merchant user id, resolve it through the merchant user repository to its merchant id,
 * write that id into the condition and then call the mapper, which keeps results within that
 * user's merchant. Rows are then decorated: stored logo keys become download URLs through the
 * upload file service, and a usable QR code id becomes a link built from the configured commit
 * URL. The paged searches run a count query first and fetch rows only when it is positive. The
 * region helpers map province and city codes to names by matching them against CitiesDTO lists.
 */
package com.brivitra.merchant.business.ddd.query;

import com.beust.jcommander.ParameterException;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.query.condition.StoreCityNameCondition;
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
import com.brivitra.merchant.business.ddd.dal.mapper.StoreDalMapper;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.StoreUnauthorizedAccess;
import com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException;
import com.brivitra.merchant.business.ddd.query.dto.AppStoreInfoDTO;
import com.brivitra.merchant.query.dto.CitiesDTO;
import com.brivitra.merchant.business.ddd.query.dto.DistrictDto;
import com.brivitra.merchant.business.ddd.query.dto.RegionalListInfoDTO;
import com.brivitra.merchant.business.ddd.query.dto.StoreAddressDto;
import com.brivitra.merchant.business.ddd.query.exception.AreaException;
import com.brivitra.merchant.business.ddd.query.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.business.mvc.dao.MerchantUserComMapper;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 门店
 *
 */
@Component
public class StoreQuery {

    @Autowired
    private StoreDalMapper storeDalMapper;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private StoreRepository storeRepository;

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private MerchantUserComMapper merchantUserComMapper;

    /**
     * Prefix for QR code links. It is joined directly to "id=<qrcodeId>", so any separator the
     * link needs must already be part of the configured value.
     */
    @Value("${wxPay.commitUrl:}")
    private String commitUrl;

    /**
     * 搜索门店
     * @param storeListCondition
     * @return
     */
    public PagingResult<StoreListDTO> storeList(StoreListCondition storeListCondition) {
        //对象查询
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeListCondition.getMerchantUserId()));
        //商户用户不存在
        if(merchantUser == null)throw new MerchantNotExistsException();
        // Overwrites any merchantId the caller put in the condition, so the search is always
        // scoped to the merchant of the resolved user. The condition object is mutated and reused
        // by both mapper calls.
        storeListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreListDTO> pagingResult = new PagingResult<StoreListDTO>();
        // The count runs before the row query. A zero count skips the row query entirely, and
        // total is then never set, so it keeps whatever default PagingResult has.
        int totalCount = storeDalMapper.storeSearchCount(storeListCondition);
        if(totalCount > 0){
        pagingResult.setTotal(totalCount);
        List<StoreListDTO> storeListDTO = storeDalMapper.storeSearch(storeListCondition);
        pagingResult.setItems(storeListDTO);
        }
        else{
        	// Returns an empty list rather than leaving items unset when nothing matches.
        	List<StoreListDTO> storeListDTOS = new ArrayList<>();
        	pagingResult.setItems(storeListDTOS);
        }
        return pagingResult;
    }
    /**
     * app搜索门店
     * @param storeListCondition
     * @return
     */
    public PagingResult<StoreListDTO> appStoreList(StoreListCondition storeListCondition) {
        //对象查询
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(storeListCondition.getMerchantUserId()));
        //商户用户不存在
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        storeListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<StoreListDTO> pagingResult = new PagingResult<StoreListDTO>();
        // Same scoping as storeList, but uses the app count and search statements.
        Integer count = storeDalMapper.appStoreSearchCount(storeListCondition);
        if(count>0){
            List<StoreListDTO> storeListDTOS = storeDalMapper.appStoreSearch(storeListCondition);
            if(storeListDTOS == null || storeListDTOS.size() == 0){
            }else {
                // Logos are rewritten in place from stored keys to download URLs. Null or empty
                // logos are left untouched.
                storeListDTOS.forEach(item -> {
                    if(StringUtils.isNotEmpty(item.getStoreLogo())){
                        item.setStoreLogo(uploadFileService.getDownloadUrl(item.getStoreLogo()));
                    }
                });
            }
            pagingResult.setItems(storeListDTOS);
            pagingResult.setTotal(count);
        }else {
            List<StoreListDTO> storeListDTOS = new ArrayList<>();
            pagingResult.setItems(storeListDTOS);
        }

        return pagingResult;
    }
    
    /**
     * 会员系统门店分页
     * @param storeListCondition
     * @return
     */
	public PagingResult<StoreListDTO> mbrStoreSearchList(StoreListCondition storeListCondition) {
		
		// No merchant user lookup happens here: the condition is passed to the app queries as
		// given. Any merchant scoping therefore depends on what the caller already set.
		PagingResult<StoreListDTO> pagingResult = new PagingResult<StoreListDTO>();
		Integer count = storeDalMapper.appStoreSearchCount(storeListCondition);
		
		if (count > 0) {
			List<StoreListDTO> storeListDTOS = storeDalMapper.appStoreSearch(storeListCondition);
			if (storeListDTOS == null || storeListDTOS.size() == 0) {
			} else {
				storeListDTOS.forEach(item -> {
					if(StringUtils.isNotEmpty(item.getStoreLogo())){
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
     * @param merchantUserId
     * @param id
     * @return
     */
    public StoreInfoDTO storeInfo(Long merchantUserId, Long id) {
        //对象查询
        MerchantUser user =  merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        //商户用户不存在
        if(user == null)throw new MerchantNotExistsException();
        Long merchantId = user.getMerchantId().getId();
        // The lookup uses both the store id and the resolved merchant id. A store belonging to
        // another merchant returns null, and that case is reported as unauthorized access rather
        // than as not found.
        StoreInfoDTO storeInfoDTO = storeDalMapper.storeInfo(id,merchantId);

        if (storeInfoDTO == null) {
            throw new UnauthorizedAccessException();
        }
        // A qrcodeId of null, 0 or -1 all mean no QR code and give an empty URL. For example,
        // qrcodeId 57 gives commitUrl + "id=57".
        if(storeInfoDTO.getQrcodeId() == null || storeInfoDTO.getQrcodeId() == 0 || storeInfoDTO.getQrcodeId() == -1 ){
            storeInfoDTO.setQrcodeURL("");
        }else {
            storeInfoDTO.setQrcodeURL(commitUrl + "id=" + storeInfoDTO.getQrcodeId());
        }
        // Normalises a null or empty logo to "". Only a real key is turned into a download URL.
        if(storeInfoDTO.getStoreLogo() == null ||"".equals(storeInfoDTO.getStoreLogo())){
            storeInfoDTO.setStoreLogo("");
        }else {
            storeInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(storeInfoDTO.getStoreLogo()));
        }
        // The numeric enable code is translated to its display name through Store.Status.
        storeInfoDTO.setEnableText(Store.Status.getStatus(storeInfoDTO.getEnable()).getName());
        return storeInfoDTO;
    }

    /**
     * 商户门店详情接口
     * @param merchantId
     * @param id
     * @return
     */
    public StoreInfoDTO storeApiInfo(Long merchantId, Long id) {
        // Takes the merchant id directly instead of resolving a merchant user. A missing store
        // raises JCommander's ParameterException, and there is no QR or logo decoration here, only
        // the status text.
        StoreInfoDTO storeInfoDTO = storeDalMapper.storeInfo(id,merchantId);
        //门店不存在
        if(storeInfoDTO == null)throw new ParameterException("门店编号或门店id有误");
        storeInfoDTO.setEnableText(Store.Status.getStatus(storeInfoDTO.getEnable()).getName());
        return storeInfoDTO;
    }
    /**
     * 门店名和id
     * @param storeNameAndIdCondition
     * @return
     */
    public List<StoreNameAndIDListDTO> searchStoreNameAndId(StoreNameAndIdCondition storeNameAndIdCondition) {
        MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(storeNameAndIdCondition.getMerchantUserId()));
        if (user == null) {
            throw new MerchantNotExistsException();
        }
        // Scopes the name and id search to the resolved user's merchant, overwriting any
        // merchantId already in the condition.
        storeNameAndIdCondition.setMerchantId(user.getMerchantId().getId());
        return storeDalMapper.searchStoreNameAndId(storeNameAndIdCondition);
    }

    /**
     * Same scoping as searchStoreNameAndId, but runs the app statement and returns
     * AppStoreNameAndIdDTO rows.
     */
    public List<AppStoreNameAndIdDTO> appSearchStoreNameAndId(StoreNameAndIdCondition storeNameAndIdCondition) {
        //对象查询
        MerchantUser user =  merchantUsersRepository.fromId(new MerchantUserId(storeNameAndIdCondition.getMerchantUserId()));
        if(user == null){
            throw new MerchantNotExistsException();
        }
        storeNameAndIdCondition.setMerchantId(user.getMerchantId().getId());
        return storeDalMapper.appSearchStoreNameAndId(storeNameAndIdCondition);
    }

    /**
     * 查看指定门店信息
     * @param storeCode
     * @param merchantId
     * @return
     */
    public StoreInfoDTO fromMerchantIdAndStoreNo(String storeCode, Long merchantId) {
        String storeNo = storeCode;
        // Looks the store up by store number within the merchant. The result is returned
        // unchanged, so null means no match.
        StoreInfoDTO storeInfoDTO = storeDalMapper.fromMerchantIdAndStoreNo(storeNo,merchantId);
        if(storeInfoDTO == null)return null;
        return storeInfoDTO;
    }
    /**
     * AAI查看指定门店信息
     * @param storeCode
     * @param merchantId
     * @return
     */
    public StoreInfoDTO fromAaiInfoById(String storeCode,String storeId, Long merchantId) {
        String storeNo = storeCode;
        // Like fromMerchantIdAndStoreNo, but also passes the store id into the mapper query.
        StoreInfoDTO storeInfoDTO = storeDalMapper.fromAaiInfoById(storeNo,storeId,merchantId);
        if(storeInfoDTO == null)return null;
        return storeInfoDTO;
    }

    /**
     * 查看指定门店信息
     * @param merchantId
     * @return
     */
    public StoreInfoDTO fromMerchantIdAndStoreId(String apiStoreId, Long merchantId) {
        // Loads the domain Store by API store id and merchant, then copies fields one by one into
        // a new DTO instead of using a mapper projection.
        Store store = storeRepository.fromStoreId(apiStoreId,merchantId);
        StoreInfoDTO storeInfoDTO = new StoreInfoDTO();
        if(store != null){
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
        // Same QR and logo decoration as storeInfo, applied to the copied DTO.
        if(storeInfoDTO.getQrcodeId() == null || storeInfoDTO.getQrcodeId() == 0 || storeInfoDTO.getQrcodeId() == -1 ){
            storeInfoDTO.setQrcodeURL("");
        }else {
            storeInfoDTO.setQrcodeURL(commitUrl + "id=" + storeInfoDTO.getQrcodeId());
        }
        if(storeInfoDTO.getStoreLogo() == null ||"".equals(storeInfoDTO.getStoreLogo())){
            storeInfoDTO.setStoreLogo("");
        }else {
            storeInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(storeInfoDTO.getStoreLogo()));
        }
        // When no store matches, the caller gets null. The DTO is returned only when a store was
        // found.
        if(store == null)return null;
        return storeInfoDTO;
    }

    /**
     * 查看商户下所有门店信息
     * @param merchantId
     * @return
     */
    public List<StoreInfoDTO> fromStoreList(Long merchantId) {
        // Mapper result is passed through unchanged, including null.
        List<StoreInfoDTO> storeInfoDTO = storeDalMapper.fromStoreList(merchantId);
        if(storeInfoDTO == null)return null;
        return storeInfoDTO;
    }
    /**
     * 省份
     * @return
     */
    public List<RegionalDTO> fromProvinceList() {
        // Province list is returned straight from the mapper with no null check.
        return storeDalMapper.fromProvinceList();
    }

    /**
     * 地级市
     * @param provienceCode
     * @return
     */
    public List<RegionalDTO> fromCityList(String provienceCode) {
        List<RegionalDTO> regionalDTOS =  storeDalMapper.fromCityList(provienceCode);
        // A null result becomes AreaException. An empty list is returned as is.
        if(regionalDTOS == null)throw new AreaException();
        return regionalDTOS;
    }

    /**
     * 区县
     * @param cityCode
     * @return
     */
    public  RegionalInfoDTO fromAreaName(String provienceCode,String cityCode) {
        RegionalInfoDTO regionalInfoDTO =  storeDalMapper.fromAreaName(provienceCode,cityCode);
        // A null region result for the province and city pair becomes AreaException.
        if(regionalInfoDTO == null)throw new AreaException();
        return regionalInfoDTO;
    }

    /**
     * 根据城市获取该城市下的门店信息
     */
    public JSONObject searchCityhStoreName(StoreCityNameCondition storeCityNameCondition) {
        Long merchantUserId = storeCityNameCondition.getMerchantUserId();
        // Resolves the merchant through merchantUserComMapper.getMyInfo rather than the
        // repository. An unknown user raises StoreUnauthorizedAccess.
        MerchantUserCommon commonService = merchantUserComMapper.getMyInfo(merchantUserId);
        if(commonService ==null){
            throw new StoreUnauthorizedAccess();
        }
        //根据商户和门店名查询门店
        List<RegionalStoreDTO> regionalStoreDTOS =  storeDalMapper.searchCityhStoreName(commonService.getMerchantId(),storeCityNameCondition.getStoreName());
        if(regionalStoreDTOS==null)throw new AreaException();
        // Second list of the merchant's store rows. Each row provides a province and city and
        // drives one pass of the outer loop below.
        List<RegionalStoreDTO> storeDTOS =  storeDalMapper.cityStoreName(commonService.getMerchantId());
        if(storeDTOS==null)throw new AreaException();
        // The result is assembled as JSON text and parsed at the end, in the shape {"<city
        // name>":[{"storeId":..,"storeName":"..","city":"..","mobilePhone":".."},..],..}. For
        // example, one outer row for province P and city C, with name N, plus two matching search
        // rows gives {"N":[{..},{..}]}.
        String cityStoreName = "{";
        String city ="";
        for(int i= 0;i<storeDTOS.size();i++){
            boolean check=false;
            boolean endCheck=false;
            // Finds the city name by matching the row's city code against the cities of its
            // province. When nothing matches, check stays false, so no key is opened, and city
            // keeps its value from an earlier row.
            List<CitiesDTO> list = CitiesDTO.getCities(String.valueOf(storeDTOS.get(i).getProvince()));
            for(int j=0;j<list.size();j++){
                if(list.get(j).getValue().equals(String.valueOf(storeDTOS.get(i).getCity()))){
                    city=list.get(j).getName();
                    check=true;
                }
            }
            // Adds every search row with the same province and city. The check flag opens the city
            // key only before the first added store, and endCheck records that an array was
            // opened.
            for(int j=0;j<regionalStoreDTOS.size();j++){
                if(storeDTOS.get(i).getProvince().equals(regionalStoreDTOS.get(j).getProvince())&&storeDTOS.get(i).getCity().equals(regionalStoreDTOS.get(j).getCity())){
                    if(check){
                        cityStoreName += "\"" + city + "\":["; //添加城市字符串
                        check=false;
                        endCheck=true;
                    }
                    cityStoreName += "{\"storeId\":" + regionalStoreDTOS.get(j).getStoreId() + ",\"storeName\":\"" + regionalStoreDTOS.get(j).getStoreName() + "\",\"city\":\"" + city + "\",\"mobilePhone\":\"" + regionalStoreDTOS.get(j).getMobilePhone() + "\"}";
                    // The comma decision uses the position in the whole search list, not whether
                    // another store of the same city follows.
                    if(regionalStoreDTOS.size()-1!=j){
                        cityStoreName += ",";
                    }
                }
            }
            // Closes the array opened for this outer row. A comma follows unless this is the last
            // outer row.
            if(endCheck){
                cityStoreName += "]";
                if(storeDTOS.size()-1!=i){
                    cityStoreName += ",";
                }
                endCheck=false;
            }
        }
        cityStoreName += "}";
        return JSONObject.fromObject(cityStoreName);
    }
    /**
     * 根据商户用户id获取门店位置信息
     * @param merchantUserId
     * @return
     */
    public RegionalListInfoDTO obtainDistrict(long merchantUserId){
        // This path raises MerchantUserNotExistsException, unlike the other lookups, which raise
        // MerchantNotExistsException.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if(merchantUser ==null){
            throw new MerchantUserNotExistsException();
        }
        List<RegionalCoordinateDTO> coordinateDTOS= storeDalMapper.obtainDistrict(merchantUser.getMerchantId().getId());
        // A null coordinate list raises AreaException. An empty list instead produces an empty
        // district list.
        if(coordinateDTOS==null){
            throw new AreaException();
        }
        List<DistrictDto> districtDtoS =  new ArrayList<>();
        RegionalListInfoDTO regionalListInfoDTO = new RegionalListInfoDTO();
        DistrictDto[] DTOS =new DistrictDto[1];
        if(coordinateDTOS.size()!=0){
            for(RegionalCoordinateDTO coordinateDTO:coordinateDTOS) {
                // A fresh DistrictDto is created for each coordinate before it is added, so the
                // list entries are separate objects even though the one-slot array is reused.
                DTOS[0] = new DistrictDto();
                List<CitiesDTO> listProvince = CitiesDTO.getProvinces();
                for (CitiesDTO citiesDTO : listProvince) {
                    // Province codes are compared as strings, and the first match stops the scan.
                    // If none matches, the DTO's province stays unset, and that value is what the
                    // city lookup below receives.
                    if (citiesDTO.getValue().equals(String.valueOf(coordinateDTO.getProvince()))) {
                        DTOS[0].setProvinceName(citiesDTO.getName());
                        DTOS[0].setProvince(citiesDTO.getValue());
                        break;
                    }
                }
                // Cities are looked up under the province just matched, and the first city code
                // match fills the city name and code.
                List<CitiesDTO> listCity = CitiesDTO.getCities(DTOS[0].getProvince());
                for (CitiesDTO citiesDTO : listCity) {
                    if (citiesDTO.getValue().equals(String.valueOf(coordinateDTO.getCity()))) {
                        DTOS[0].setCityName(citiesDTO.getName());
                        DTOS[0].setCity(citiesDTO.getValue());
                        break;
                    }
                }
                districtDtoS.add(DTOS[0]);
            }
        }
        regionalListInfoDTO.setDistrictDto(districtDtoS);
        return regionalListInfoDTO;
    }

    /**
     * 查看指定门店信息
     * @return
     */
    public AppStoreInfoDTO appStoreInfo(Long merchantUserId, Long storeId) {
        AppStoreInfoDTO appStoreInfoDTO = new AppStoreInfoDTO();
        //对象查询
        MerchantUser user =  merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        //商户用户不存在
        if(user == null){
            throw new MerchantNotExistsException();
        }
        Long merchantId = user.getMerchantId().getId();
        // This ownership check is what limits access, because the detailed query below takes only
        // the store id.
        if (storeDalMapper.storeInfo(storeId, merchantId) == null) {
            throw new UnauthorizedAccessException();
        }
        AppStoreResultDTO appStoreResultDTO = storeDalMapper.AppStoreInfo(storeId);
        // Any non-null, non-zero QR id gets a link here. Unlike storeInfo, -1 is not excluded.
        if(appStoreResultDTO.getQrcodeId() != null && appStoreResultDTO.getQrcodeId() != 0){
            appStoreResultDTO.setQrcodeUrl(commitUrl + "id=" + appStoreResultDTO.getQrcodeId());
        }
        // Address parts are grouped into a nested StoreAddressDto. Longitude, latitude and address
        // note are copied only when present.
        StoreAddressDto storeAddressDto = new StoreAddressDto();
        storeAddressDto.setAddress(appStoreResultDTO.getAddress());
        storeAddressDto.setProvince(appStoreResultDTO.getProvince());
        storeAddressDto.setCity(appStoreResultDTO.getCity());
        if(appStoreResultDTO.getLongitude() != null){
            storeAddressDto.setLongitude(appStoreResultDTO.getLongitude());
        }
        if(appStoreResultDTO.getLatitude() != null){
            storeAddressDto.setLatitude(appStoreResultDTO.getLatitude());
        }
        if(appStoreResultDTO.getAddrNote() != null){
            storeAddressDto.setAddrNote(appStoreResultDTO.getAddrNote());
        }
        // BeanUtils.copyProperties copies same-named properties from the result to the response.
        // The logo and template overrides below must run after it, otherwise the copy would
        // overwrite them.
        BeanUtils.copyProperties(appStoreResultDTO,appStoreInfoDTO);
        appStoreInfoDTO.setStoreAddressDto(storeAddressDto);
        if(appStoreResultDTO == null ||appStoreResultDTO.getLogoUrl() == null || "".equals(appStoreResultDTO.getLogoUrl())){
            appStoreInfoDTO.setLogoUrl("");
        }else {
            // Reads logoUrl from the response, which at this point holds the raw key copied from
            // the result, and replaces it with the download URL.
            appStoreInfoDTO.setLogoUrl(uploadFileService.getDownloadUrl(appStoreInfoDTO.getLogoUrl()));
        }
        if(appStoreResultDTO.getTemplateStyle() == null){
            // A missing template style defaults to 0.
            appStoreInfoDTO.setTemplateStyle((byte)0);
        }
        else {
            appStoreInfoDTO.setTemplateStyle(appStoreResultDTO.getTemplateStyle());
        }
        // When the store logo is null or empty, the copied value is left as it is. Otherwise the
        // key is replaced by its download URL.
        if(appStoreResultDTO == null ||appStoreResultDTO.getStoreLogo() == null || "".equals(appStoreResultDTO.getStoreLogo())){
        }else {
            appStoreInfoDTO.setStoreLogo(uploadFileService.getDownloadUrl(appStoreResultDTO.getStoreLogo()));
        }
        return appStoreInfoDTO;
    }

    /**
     * 搜索门店基本信息
     * @param storeId
     * @return
     */
    public StoreBasicInfoDTO searchStoreBasicInfo(Long storeId) {
        // Plain mapper pass-through by store id, with no merchant scoping.
        return storeDalMapper.getStoreBasicInfo(storeId);
    }

    /**
     * 根据门店管理账户ID获取门店基本信息
     * @param storeUserId
     * @return
     */
    public StoreBasicInfoDTO basicInfoWithStoreUserId(Long storeUserId) {
        // Plain mapper pass-through keyed by the store management account id.
        return storeDalMapper.getBasicInfoWithStoreUserId(storeUserId);
    }
}
