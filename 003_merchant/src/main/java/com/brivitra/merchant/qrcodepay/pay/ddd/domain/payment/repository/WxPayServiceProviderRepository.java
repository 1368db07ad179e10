/*
 * Resolves a merchant's WeChat Pay service-provider configuration. It finds the merchant's single
 * binding row through AgentWXPayMerchantMapper, then combines the provider settings held in
 * Dictionary.WXIsv under that row's provider id with the row's own free-charge-coupon value into a
 * WxPayServiceProvider.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.exception.WXIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProviderId;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;

import java.util.List;

import org.jdom.IllegalDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("wxPayServiceProviderRepository")
public class WxPayServiceProviderRepository implements Repository<WxPayServiceProvider, WxPayServiceProviderId>{
    private static final Logger log = LoggerFactory.getLogger(WxPayServiceProviderRepository.class);

    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;

    @Override
    public WxPayServiceProvider fromId(WxPayServiceProviderId wxPayServiceProviderId) {
        return null;
    }

    @Override
    public void update(WxPayServiceProvider entity) {

    }

    @Override
    public void save(WxPayServiceProvider entity) {

    }

    /**
     * Exactly one binding row must exist. Zero rows throws IllegalDataException saying the
     * merchant has not signed the channel, and two or more throws IllegalDataException about
     * abnormal configuration data.
     */
    public WxPayServiceProvider fromMerchantId(MerchantId merchantId){

        AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
        merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId());

        List<AgentWXPayMerchant> merchantWXPayMerchants = agentWXPayMerchantMapper.selectByExample(merchantWXPayMerchantCriteria);
        if(merchantWXPayMerchants.size() == 0){
            log.info("拿取微信配置...ERROR");
            throw new IllegalDataException("未签约微信服务商支付渠道，请检查是否完成签约");
        }else if (merchantWXPayMerchants.size() != 1){
            log.info("拿取微信配置...ERROR，获取配置条数："+ merchantWXPayMerchants.size());
            throw new IllegalDataException("获取配置数据异常");
        }

        AgentWXPayMerchant merchantWXPayMerchant = merchantWXPayMerchants.get(0);


        Long key = merchantWXPayMerchant.getWxIsvId();
        // The provider id is resolved through the in-memory dictionary rather than the mapper, and
        // an id with no entry throws WXIsvNotExistsException.
        MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(merchantWXPayMerchant.getWxIsvId());
        if(merchantWXIsvCommon == null){
            throw new WXIsvNotExistsException();
        }

        // Name, merchant and app ids, secrets, certificate path, password and file, and the share
        // ratio all come from the dictionary entry, while the coupon value comes from the
        // merchant's binding row.
        WxPayServiceProvider wxPayServiceProvider = new WxPayServiceProvider(
                key,merchantWXIsvCommon.getName(),merchantWXIsvCommon.getMchId(),merchantWXIsvCommon.getAppId(),merchantWXIsvCommon.getAppSecret(),merchantWXIsvCommon.getAppKey(),merchantWXIsvCommon.getLocalPath(),merchantWXIsvCommon.getCertPassword(),merchantWXIsvCommon.getThisProrata(),merchantWXPayMerchant.getFreeChargeCoupon(),merchantWXIsvCommon.getCertFile()
        );
        // Only the provider id is logged, not the credentials placed in the provider object.
        log.info("拿取微信配置...Key：" + key);

        return wxPayServiceProvider;
    }

}
