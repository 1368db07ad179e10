package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.dal.dto.MerchantUserInfoXDTO;
import com.brivitra.merchant.business.ddd.dal.dto.SearchMyDetailsDTO;
import com.brivitra.merchant.business.ddd.query.dto.MerchantInfoDTO;
import com.brivitra.merchant.business.ddd.query.request.GetMerchantInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.GetMyInfoRequest;
import com.brivitra.merchant.business.ddd.query.request.GetPhoneByUsernameRequest;
import com.brivitra.merchant.business.ddd.query.request.SearchMyDetailsRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 用户方法
 */
@RequestMapping(value = "/business-user-query")
public interface UserQuery {
    /**
     * 查询当前用户的商家信息
     */
    @RequestMapping(value = "/get-my-info", method = RequestMethod.POST)
    MerchantUserInfoXDTO getMyInfo(GetMyInfoRequest getMyInfoRequest);
    /**
     * 网关查询商户信息
     */
    @RequestMapping(value = "/get-merchant-info", method = RequestMethod.POST)
    MerchantInfoDTO getMerchantInfo(GetMerchantInfoRequest getMerchantInfoRequest);

    /**
     * 根据用户名查询手机号
     */
    @RequestMapping(value = "/get-phone-by-user-name", method = RequestMethod.POST)
    String getPhoneByUsername(GetPhoneByUsernameRequest getPhoneByUsernameRequest);

    /**
     * 获取我的明细
     */
    @RequestMapping(value = "/search-my-details", method = RequestMethod.POST)
    SearchMyDetailsDTO searchMyDetails(SearchMyDetailsRequest searchMyDetailsRequest);
}
