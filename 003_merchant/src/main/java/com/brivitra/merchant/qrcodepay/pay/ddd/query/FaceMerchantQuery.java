/*
 * Gathers a merchant's WeChat Pay identifiers into one DTO. It finds the merchant's WeChat pay
 * record, resolves the record's ISV id through the Dictionary.WXIsv map to get the ISV's mchId and
 * appId, and then loads the merchant through the repository for its sub-merchant id. A merchant
 * with no pay record gets an empty DTO rather than null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.MerchantWxInfoDTO;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Component
public class FaceMerchantQuery {

    private static final Logger log = LoggerFactory.getLogger(FaceMerchantQuery.class);

    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;

    /**
     * 获取商户微信各种号
     * @param merchantId
     * @return
     */
    public MerchantWxInfoDTO getWxInfo(MerchantId merchantId){
        // Assert.notNull throws IllegalArgumentException with this message when the id is null.
        Assert.notNull(merchantId,"商户id不能为空");

        MerchantWxInfoDTO merchantWxInfoDTO = new MerchantWxInfoDTO();

        //获取商户微信支付信息
        AgentWXPayMerchantCriteria merchantWxPayMerchantCriteria = new AgentWXPayMerchantCriteria();
        merchantWxPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<AgentWXPayMerchant> merchantWxPayMerchants = agentWXPayMerchantMapper.selectByExample(merchantWxPayMerchantCriteria);
        if (!CollectionUtils.isEmpty(merchantWxPayMerchants)){
            // Only the first pay record is used if the merchant has several.
            AgentWXPayMerchant merchantWxPayMerchant = merchantWxPayMerchants.get(0);

            //获取服务商微信支付信息
            MerchantWXIsvCommon merchantWxIsvCommon = Dictionary.WXIsv.get(merchantWxPayMerchant.getWxIsvId());

            // An ISV id missing from the dictionary leaves mchId and appId unset, but the
            // sub-merchant id is still filled below.
            if (merchantWxIsvCommon != null){
                merchantWxInfoDTO.setMchId(merchantWxIsvCommon.getMchId());
                merchantWxInfoDTO.setAppId(merchantWxIsvCommon.getAppId());
            }

            // The merchant and its WeChat pay part are used without null checks, so both must
            // exist for any merchant that has a pay record.
            Merchant merchant = merchantRepository.fromId(merchantId);
            merchantWxInfoDTO.setSubMchId(merchant.getMerchantWxPay().getSubMchId());
        }

        return merchantWxInfoDTO;
    }
}
