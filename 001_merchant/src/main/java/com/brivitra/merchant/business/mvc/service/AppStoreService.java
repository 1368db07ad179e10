package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.dao.dto.ResultStoreName;
import com.brivitra.merchant.business.mvc.dao.dto.ResunltStoreInfo;
import com.brivitra.merchant.business.mvc.service.dto.DistrictDtoVO;
import com.brivitra.merchant.business.mvc.service.dto.StoreSearchDtoVO;
import com.brivitra.merchant.business.mvc.service.request.CityStoreNameRequest;
import com.brivitra.merchant.business.mvc.service.request.ObtainDistrictRequest;
import com.brivitra.merchant.business.mvc.service.request.SearchMyDetailsRequest;
import com.brivitra.merchant.business.mvc.service.request.SearchStoreNameRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreCreateRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreDditRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreEditEnableRequest;
import com.brivitra.merchant.business.mvc.service.request.StoreInfoRequest;

import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * app对门店一系列操作的接口
 */
@RequestMapping("/business-store-service")
public interface AppStoreService {

    /**
     * 查询个人信息
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-mydetails",method = RequestMethod.POST)
    StoreSearchDtoVO searchMyDetails(SearchMyDetailsRequest request) throws Exception;

    /**
     * 创建门店
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/store-create",method = RequestMethod.POST)
    void storeCreate(StoreCreateRequest request) throws Exception;

    /**
     * 编辑门店
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/store-ddit",method = RequestMethod.POST)
    void storeDdit(StoreDditRequest request) throws Exception;

    /**
     * 获取门店详细信息
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-info",method = RequestMethod.POST)
    ResunltStoreInfo storeInfo(StoreInfoRequest request) throws Exception;

    /**
     * 编辑门店状态
     * @param request
     * @throws Exception
     */
    @RequestMapping(value = "/store-edit-enable",method = RequestMethod.POST)
    void storeEditEnable(StoreEditEnableRequest request) throws Exception;

    /**
     * 获取门店信息列表
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-store-name",method = RequestMethod.POST)
    List<ResultStoreName> searchStoreName(SearchStoreNameRequest request) throws Exception;

    /**
     * 按城市获取门店名称
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/cityh-store-name",method = RequestMethod.POST)
    JSONObject cityStoreName(CityStoreNameRequest request) throws Exception;

    /**
     * 获取门店地址
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/obtain-district",method = RequestMethod.POST)
    DistrictDtoVO obtainDistrict(ObtainDistrictRequest request) throws Exception;


}
