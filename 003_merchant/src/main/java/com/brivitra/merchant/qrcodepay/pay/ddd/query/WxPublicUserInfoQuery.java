/*
 * Looks up a merchant's WeChat public-account record whose state is "1" and copies it into a
 * WxPublicUserInfoDTO. The injected mapper runs the filtered select, and the first matching row is
 * copied. When nothing matches, null is returned.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.WxPublicUserInfoDTO;
import com.brivitra.partner.platform.dao.InWXPublicUserInfoMapper;
import com.brivitra.partner.platform.model.InWXPublicUserInfo;
import com.brivitra.partner.platform.model.InWXPublicUserInfoExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WxPublicUserInfoQuery {

    @Autowired
    private InWXPublicUserInfoMapper inWXPublicUserInfoMapper;

    /**
     * 根据商户id查询微信公众号信息
     */
    public WxPublicUserInfoDTO queryByMerchantId (Long merchantId) {
        InWXPublicUserInfoExample example = new InWXPublicUserInfoExample();
        // Both conditions are joined with AND, so a row with the right merchant id but any other
        // state value is not returned.
        example.createCriteria().andMerchantIdEqualTo(merchantId).andStateEqualTo("1");
        List<InWXPublicUserInfo> inWXPublicUserInfos = inWXPublicUserInfoMapper.selectByExample(example);
        // No match yields null rather than an empty DTO, so callers must check for null.
        if(inWXPublicUserInfos.isEmpty()){
            return  null;
        } else {
            WxPublicUserInfoDTO dto = new WxPublicUserInfoDTO();
            // If several rows match, only the first in the mapper's returned order is copied.
            // Spring's copyProperties copies only same-named, type-compatible properties and
            // leaves the rest of the DTO at its defaults.
            BeanUtils.copyProperties(inWXPublicUserInfos.get(0),dto);
            return dto;
        }
    }
}
