/*
 * Declares a Spring MVC contract for the notification phone numbers of a merchant, with every
 * operation mapped to POST. The list lookup takes only a merchant ID. Insert, update, logical
 * delete and set-default each take a whole MerchantPhoneRfeeDTO. Only setDefaultRfeePhone reports
 * an outcome, as a boolean. The other writes return nothing, so a caller cannot tell from these
 * methods whether any row changed.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.ddd.dal.dto.MerchantPhoneRfeeDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This prefix goes in front of each method's path, so the list lookup's full route is
 * /business-merchant-phone-rfee-service/search-phone-list.
 */
@RequestMapping( "/business-merchant-phone-rfee-service" )
public interface MerchantPhoneRfeeService {

    /**
     * desc 根据商户ID获取商户通知手机列表
     * @param merchantId
     * @return
     */
    @RequestMapping(value = "/search-phone-list",method = RequestMethod.POST)
    public List<MerchantPhoneRfeeDTO> searchPhoneList( Long merchantId );


    /**
     * desc 插入商户通知手机号
     * @param merchantPhoneRfee
     */
    @RequestMapping(value = "/insert-rfee-phone",method = RequestMethod.POST)
    public void insertMerchantRfeePhone( MerchantPhoneRfeeDTO merchantPhoneRfee);

    /**
     * desc 更新商户通知手机号
     * @param merchantPhoneRfee
     */
    @RequestMapping(value = "/updata-rfee-phone",method = RequestMethod.POST)
    public void updataReturnRfeePhone( MerchantPhoneRfeeDTO merchantPhoneRfee);


    /**
     * desc 逻辑删除商户通知手机
     * @param merchantPhoneRfee
     */
    @RequestMapping(value = "/delete-rfee-phone",method = RequestMethod.POST)
    public void deleteReturnRfeePhone( MerchantPhoneRfeeDTO merchantPhoneRfee);

    /**
     * desc 设置默认商户通知手机号
     * @param merchantPhoneRfee
     * @return
     */
    @RequestMapping(value = "/set-default-value",method = RequestMethod.POST)
    public boolean setDefaultRfeePhone( MerchantPhoneRfeeDTO merchantPhoneRfee);

}
