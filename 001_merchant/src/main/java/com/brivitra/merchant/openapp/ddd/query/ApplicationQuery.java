package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.openapp.ddd.query.condition.ApplicationListCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.ApplicationInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.dto.ApplicationListDTO;
import com.brivitra.merchant.openapp.ddd.query.request.DetailsReq;
import com.brivitra.merchant.openapp.ddd.query.request.FromAppIdReq;
import com.brivitra.merchant.openapp.ddd.query.request.FromAppidAppSecretReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 商户应用查询接口
 */
@RequestMapping("/business-application-query")
public interface ApplicationQuery {
    /**
     * 通过appID获取应用信息
     * @param fromAppIdReq appId
     * @return
     */
    @RequestMapping(value = "/from-appid",method = RequestMethod.POST)
    MerchantApplication fromAppId(FromAppIdReq fromAppIdReq);

    /**
     * 通过appID及appSecret获取应用信息
     * @param req
     * @return
     */
    @RequestMapping(value = "/from-appid-and-appsecret",method = RequestMethod.POST)
    MerchantApplication fromAppIdAndAppSecret(FromAppidAppSecretReq req);

    /**
     * 应用列表查询
     * @param condition
     * @return PagingResult<ApplicationListDTO>
     */
    @RequestMapping(value = "/application-search",method = RequestMethod.POST)
    PagingResult<ApplicationListDTO> applicationSearch(ApplicationListCondition condition);

    /**
     * 应用详情查询
     * @param req
     * @return ApplicationInfoDTO
     */
    @RequestMapping(value = "/details",method = RequestMethod.POST)
    ApplicationInfoDTO details(DetailsReq req);
}
