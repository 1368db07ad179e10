/*
 * Lists a merchant's components under several priority views, and lists the products available to
 * a user within a merchant.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.commons.redis.MerchantComponentCommon;
import com.brivitra.merchant.business.mvc.dao.dto.AvailableProductList;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantComponentComMapper {
    List<MerchantComponentCommon> getPriorities(Long merchantId);
    
    List<MerchantComponentCommon> getPrioritiesByCashier(Long merchantId);
    
    List<MerchantComponentCommon> appComponentList(Long merchantId);

    List<MerchantComponentCommon> getPrioritiesByCashierAndPlat(Long merchantId);

    /**
     * The user id and merchant id are both bound by name for the available-product query.
     */
    List<AvailableProductList> getAvailableProductList(@Param("userId")Long userId, @Param("merchantId")Long merchantId);
}
