/*
 * Backs the app's store screens for a merchant user: a paged search of the merchant's stores,
 * creating and editing stores, reading one store, switching its enable flag, and listing store
 * names grouped by city or by province and city. Every public method resolves the caller's profile
 * from the user id and treats an unknown user as an access error. Merchant scoping uses the
 * profile's merchant id, not request data. Methods that take a store id call ownsStore before
 * reading or writing, while storeCreate runs a duplicate check instead. Province and city names
 * are resolved from codes through CitiesDTO lookups.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.mvc.dao.AppStoreMapper;
import com.brivitra.merchant.business.mvc.dao.command.StoreCheckCommon;
import com.brivitra.merchant.business.mvc.dao.condition.StoreSearchCommon;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommon;
import com.brivitra.merchant.business.mvc.dao.dto.ResultDistrict;
import com.brivitra.merchant.business.mvc.dao.dto.ResultStoreName;
import com.brivitra.merchant.business.mvc.dao.dto.ResunltStoreInfo;
import com.brivitra.merchant.business.mvc.dao.dto.StoreSearchDto;
import com.brivitra.merchant.business.mvc.service.AppStoreService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.StoreCreateCommon;
import com.brivitra.merchant.query.dto.CitiesDTO;
import com.brivitra.merchant.business.mvc.service.dto.DistrictDto;
import com.brivitra.merchant.business.mvc.service.dto.DistrictDtoVO;
import com.brivitra.merchant.business.mvc.service.dto.StoreSearchDtoVO;
import com.brivitra.merchant.business.mvc.service.exception.StoreNumberExistsException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivinia.partner.platform.dao.AgentStoreMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能 App门店接口serviceimpl
 *
 */
@Service
public class AppStoreServiceImpl implements AppStoreService {

	private final static Logger log = LoggerFactory.getLogger(AppStoreServiceImpl.class);

	@Autowired
	private UserService userService;

	@Autowired
	private AppStoreMapper appStoreMapper;

	@Autowired
	private UploadFileService uploadFileService;
	
	@Autowired
	private AgentStoreMapper agentStoreMapper;
	
	/**
	 * This is the configured prefix of the fixed-code payment link that storeInfo builds by
	 * appending id= and the store's qrcode id.
	 */
	@Value("${wxPay.commitUrl:}")
	private String commitUrl;
	

	//搜索我的门店（通用）
	@Override
	public StoreSearchDtoVO searchMyDetails(Long userId, StoreSearchCommon vo) throws Exception {
		List<StoreSearchDto> result = new ArrayList<StoreSearchDto>();
		StoreSearchDtoVO storeSearchDtoVO = new StoreSearchDtoVO();
		// A null search object or page is replaced with defaults, and the page is written back
		// into the search object, so both the count query and the list query receive a non-null
		// page.
		vo = vo == null ? new StoreSearchCommon() : vo;
		Page page = vo.getPage() == null ? new Page() : vo.getPage();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();
		vo.setPage(page);
		int totalcount = appStoreMapper.searchMyDetailsCount(vo, merchantId);
		page.setTotalCount(totalcount);
		storeSearchDtoVO.setPage(page);
		if(totalcount != 0){
			storeSearchDtoVO.setStoreSearchDto(appStoreMapper.searchMyDetails(vo, merchantId));
			result = storeSearchDtoVO.getStoreSearchDto();
			// Each returned row is post-processed: a non-empty logo key is swapped for a download
			// URL from the upload service, and a null phone becomes an empty string.
			for(int i = 0; i<result.size(); i++){
				if(result != null && result.get(i).getStoreLogo() != null && !"".equals(result.get(i).getStoreLogo())){
					result.get(i).setStoreLogo(uploadFileService.getDownloadUrl(result.get(i).getStoreLogo()));
				}
				if(result != null && result.get(i).getMobilePhone() == null){
					result.get(i).setMobilePhone("");
				}
			}
		}
		return storeSearchDtoVO;
	}

	//(商户)创建门店
	@Override
	@Transactional
	public void storeCreate(Long userId, StoreCreateCommon vo) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon merchantStoreCommon = new MerchantStoreCommon();
		vo = vo == null ? new StoreCreateCommon() : vo;
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		// The duplicate check runs against this merchant's stores using the requested name and
		// number. Any hit rejects the request before the insert, with a message about an existing
		// store number or name.
		StoreCheckCommon storeCheckCommon = new StoreCheckCommon();
		storeCheckCommon.setStoreName(vo.getStoreName());
		storeCheckCommon.setMerchantId(muc.getMerchantId());
		storeCheckCommon.setStoreNo(vo.getStoreNo());
		List<StoreCheckCommon> StoreCheck = appStoreMapper.storeCheck(storeCheckCommon);
		if(StoreCheck.size() != 0){
			throw new OtherException("门店编码或门店名称已存在");
		}
		merchantStoreCommon.setStoreLogo(vo.getStoreLogo());
		merchantStoreCommon.setPhone(vo.getMobilePhone());
		merchantStoreCommon.setStoreNo(vo.getStoreNo());
		merchantStoreCommon.setStoreName(vo.getStoreName());
		merchantStoreCommon.setEnable(vo.getEnable());
		merchantStoreCommon.setAddress(vo.getAddress());
		merchantStoreCommon.setProvince(vo.getProvince());
		merchantStoreCommon.setCity(vo.getCity());
		merchantStoreCommon.setGoodsDescription(vo.getGoodsDescription());
		// The merchant id is taken from the caller's profile, so a new store is always created
		// under the caller's own merchant.
		merchantStoreCommon.setMerchantId(muc.getMerchantId());
		agentStoreMapper.insertSelective(merchantStoreCommon);
	}

	//(商户)编辑门店信息
	@Override
	@Transactional
	public void storeDdit(Long userId, StoreCreateCommon vo, Long id, Long qrcodeId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon merchantStoreCommon = new MerchantStoreCommon();
		vo = vo == null ? new StoreCreateCommon() : vo;
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		if(id == null || "".equals(id)){
			throw new OtherException("门店ID不能为空");
		}
		// Ownership is verified before the store is touched. An id that is not in the merchant's
		// store list is reported as an access error, the same as an unknown user.
		if(!ownsStore(muc.getMerchantId(), id)){
			throw new IllegalAccessErrorException();
		}
		StoreCheckCommon storeCheckCommon = new StoreCheckCommon();
		storeCheckCommon.setStoreName(vo.getStoreName());
		storeCheckCommon.setMerchantId(muc.getMerchantId());
		storeCheckCommon.setStoreNo(vo.getStoreNo());
		// Unlike creation, the store's own id is also passed to the duplicate check. A hit here
		// raises StoreNumberExistsException rather than OtherException.
		storeCheckCommon.setStoreId(id);
		List<StoreCheckCommon> StoreCheck = appStoreMapper.storeCheck(storeCheckCommon);
		if(StoreCheck.size() != 0){
			throw new StoreNumberExistsException();
		}
		merchantStoreCommon.setStoreLogo(vo.getStoreLogo());
		merchantStoreCommon.setPhone(vo.getMobilePhone());
		merchantStoreCommon.setStoreNo(vo.getStoreNo());
		merchantStoreCommon.setStoreName(vo.getStoreName());
		merchantStoreCommon.setEnable(vo.getEnable());
		merchantStoreCommon.setAddress(vo.getAddress());
		merchantStoreCommon.setProvince(vo.getProvince());
		merchantStoreCommon.setCity(vo.getCity());
		merchantStoreCommon.setGoodsDescription(vo.getGoodsDescription());
		merchantStoreCommon.setId(id);
		// The qrcodeId comes straight from the caller and is written by the selective update keyed
		// on the store id, together with the other fields.
		merchantStoreCommon.setQrcodeId(qrcodeId);
		agentStoreMapper.updateByPrimaryKeySelective(merchantStoreCommon);
	}

	//(商户/门店)门店信息
	@Override
	public ResunltStoreInfo storeInfo(Long userId, Long storeId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(storeId == null || "".equals(storeId)){
			throw new OtherException("门店ID不能为空");
		}
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		if(!ownsStore(muc.getMerchantId(), storeId)){
			throw new IllegalAccessErrorException();
		}
		ResunltStoreInfo resunltStoreInfo = appStoreMapper.storeInfo(storeId);
		// A qrcode id that is null or 0 leaves qrcodeUrl unset. Otherwise, for example, id 42
		// yields commitUrl followed by id=42.
		if(resunltStoreInfo.getQrcodeId()!=null&&resunltStoreInfo.getQrcodeId()!=0) {
			resunltStoreInfo.setQrcodeUrl(this.commitUrl + "id=" + resunltStoreInfo.getQrcodeId());//生成固码请求地址
		}
		return resunltStoreInfo;
	}

	//(商户)激活/禁用门店
	@Override
	@Transactional
	public void storeEditEnable(Long userId, Long storeId, Byte enable) throws Exception {
		// Unlike the other methods, this one validates both arguments before the profile is
		// loaded.
		if(storeId == null || "".equals(storeId)){
			throw new OtherException("门店ID不能为空");
		}
		if(enable == null || "".equals(enable)){
			throw new OtherException("状态不能为空");
		}
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		if(!ownsStore(muc.getMerchantId(), storeId)){
			throw new IllegalAccessErrorException();
		}
		// Only the id and the new flag are filled in before the selective update.
		MerchantStoreCommon merchantStoreCommon = new MerchantStoreCommon();
		merchantStoreCommon.setId(storeId);
		merchantStoreCommon.setEnable(enable);
		agentStoreMapper.updateByPrimaryKeySelective(merchantStoreCommon);
	}

	//(商户)联想搜索门店
	@Override
	public List<ResultStoreName> searchStoreName(Long userId) throws Exception{
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();
		// The mapper's list is returned as it is. ownsStore uses this same query to decide
		// ownership.
		return appStoreMapper.searchStoreName(merchantId);
	}

	//(商户)按地区联想门店
	@Override
	public JSONObject cityStoreName(Long userId, String storeName) throws Exception{
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();

		List<ResultStoreName> resultCityStoreNames = appStoreMapper.searcCityhStoreName(storeName,merchantId);

		// The LinkedHashMap keeps city groups in the order in which their first store appears in
		// the query result.
		Map<String, List<Map<String, Object>>> resultMap = new LinkedHashMap<String, List<Map<String, Object>>>();
		//缓存 city 名称，避免每条数据重复查找
		Map<Integer,String> cityMap = new HashMap<Integer, String>();

		for (ResultStoreName data : resultCityStoreNames) {

			// On a cache miss, the city list of the row's province is scanned, and each entry's
			// value is parsed as an Integer and compared with the row's city code. A non-numeric
			// value would throw NumberFormatException.
			if(!cityMap.containsKey(data.getCity())){
				List<CitiesDTO> cities = CitiesDTO.getCities(String.valueOf(data.getProvince()));
				for(CitiesDTO dto : cities){
					if(Integer.valueOf(dto.getValue()).equals(data.getCity())){
						cityMap.put(data.getCity(),dto.getName());
					}
				}
			}

			// A city code missing from its province's list is logged, and that store is left out
			// of the result instead of failing the whole request.
			if(!cityMap.containsKey(data.getCity())){
				log.error("数据错误，未找到对应城市名称的城市编号：{}",data.getCity());
				continue;
			}

			String cityName = cityMap.get(data.getCity());
			List<Map<String, Object>> resultList = resultMap.get(cityName);
			if (resultList == null) {
				resultList = new ArrayList<Map<String, Object>>();
				resultMap.put(cityName, resultList);
			}
			// Each store becomes a map of storeId, storeName, city name and mobilePhone. For
			// example, two stores with city code 101 and one with 102 give two keys, the first
			// holding a two-element list.
			Map<String, Object> storeMap = new HashMap<String, Object>();
			storeMap.put("storeId", data.getStoreId());
			storeMap.put("storeName", data.getStoreName());
			storeMap.put("city", cityName);
			storeMap.put("mobilePhone", data.getMobilePhone());
			resultList.add(storeMap);
		}

		JSONObject jsStr = JSONObject.fromObject(resultMap);

		return jsStr;
	}

	//获取门店的省市列表
	@Override
	public DistrictDtoVO obtainDistrict(Long userId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}

		List<ResultDistrict> resultDistricts = appStoreMapper.obtainDistrict(muc.getMerchantId());
		List<DistrictDto> districtDtos = new ArrayList<DistrictDto>();
		DistrictDtoVO districtDtoVO = new DistrictDtoVO();
		// Each province and city pair from the mapper is turned into codes plus display names by
		// comparing the code's string form with each entry's value. When no entry matches, the
		// name is left unset, but the codes are still returned.
		for (ResultDistrict resultDistrict : resultDistricts) {
			DistrictDto districtDto = new DistrictDto();
			List<CitiesDTO> listProvince = CitiesDTO.getProvinces();
			for(CitiesDTO citiesDTO : listProvince){
				if(citiesDTO.getValue().equals(String.valueOf(resultDistrict.getProvince()))){
					districtDto.setProvinceName(citiesDTO.getName());
					break;
				}
			}
			districtDto.setProvince(resultDistrict.getProvince());

			districtDto.setCity(resultDistrict.getCity());
			List<CitiesDTO> listCity = CitiesDTO.getCities(String.valueOf(resultDistrict.getProvince()));
			for(CitiesDTO citiesDTO : listCity){
				if(citiesDTO.getValue().equals(String.valueOf(resultDistrict.getCity()))){
					districtDto.setCityName(citiesDTO.getName());
					break;
				}
			}

			districtDtos.add(districtDto);
		}

		districtDtoVO.setDistrictDto(districtDtos);
		return districtDtoVO;
	}

	//判断门店是否属于该商户
	private boolean ownsStore(Long merchantId, Long storeId) {
		List<ResultStoreName> stores = appStoreMapper.searchStoreName(merchantId);
		if(stores != null){
			for(ResultStoreName store : stores){
				if(String.valueOf(storeId).equals(String.valueOf(store.getStoreId()))){
					return true;
				}
			}
		}
		return false;
	}

}
