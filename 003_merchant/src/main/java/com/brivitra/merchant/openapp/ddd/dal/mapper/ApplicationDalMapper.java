/*
 * MyBatis mapper for open-app queries: an application list search and its count over one condition
 * object, lookups keyed by openid, appid or merchant numbers, and a merchant-user query by
 * merchant and store.
 */
package com.brivitra.merchant.openapp.ddd.dal.mapper;

import com.brivitra.merchant.openapp.ddd.dal.conditon.ApplicationListCondition;
import com.brivitra.merchant.openapp.ddd.dal.dto.ApplicationListDTO;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantUserVo;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InOpenApplication;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApplicationDalMapper {
    /**
     * Takes the same condition as applicationSearch, bound in SQL as applicationListCondition, so
     * a total and its rows come from one filter.
     */
    int applicationSearchCount(@Param("applicationListCondition") ApplicationListCondition applicationListCondition);

    List<ApplicationListDTO> applicationSearch(@Param("applicationListCondition") ApplicationListCondition applicationListCondition);

    OpenApplicationUserInfoDTO fromMerchantUserByOpenidAndMerchantId(@Param("merchantId") Long merchantId,
                                                                     @Param("openid") String openid);

    OpenApplicationUserInfoDTO fromAppsecretByMerchantAppid(@Param("appId") String appId);

    /**
     * Both appId and orgId are bound by name for the SQL to use.
     */
    InOpenApplication fromOpenApplicationByAgentAppid(@Param("appId") String appId,@Param("orgId") String orgId);

    OpenApplicationUserInfoDTO fromMerchantByOutMerchantNoOrMerchantNo(@Param("merchantNo") String merchantNo,
                                                                       @Param("outMerchantNo") String outMerchantNo,
                                                                       @Param("orgId") String orgId);

    List<InMerchantUser> selectMerchantUserByMerchantIdAndStoreNo(MerchantUserVo merchantUserVo);
}
