/*
 * Looks up a merchant's XingYe signing for one pay channel and turns it into a XingYeSign. That
 * object pairs the app id and secret from configuration with the mch id taken from the merchant's
 * signing row. fromMerchantId is the only method here that reads data.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeSign;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeSignId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivinia.partner.platform.dao.AgentSignXingYeMerchantMapper;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("xingYeSignRepository")
public class XingYeSignRepository implements Repository<XingYeSign, XingYeSignId> {

    /**
     * Both credentials come from configuration, default to an empty value when their property is
     * missing, and are shared by every XingYeSign built here; only the mch id differs per
     * merchant.
     */
    @Value("${poly.pay.customer.appid:}")
    private String customerAppId;

    @Value("${poly.pay.customer.secret:}")
    private String customerKey;

    @Autowired
    private AgentSignXingYeMerchantMapper agentSignXingYeMerchantMapper;

    @Override
    public XingYeSign fromId(XingYeSignId id) {
        return null;
    }

    @Override
    public void update(XingYeSign entity) {

    }

    @Override
    public void save(XingYeSign entity) {

    }

    /**
     * 按商户和支付通道查询兴业签约信息，未签约时返回null
     * @param merchantId 商户号
     */
    public XingYeSign fromMerchantId(MerchantId merchantId, PayChannelId payChannelId) {
        AgentSignXingYeMerchantCriteria agentSignXingYeMerchantCriteria = new AgentSignXingYeMerchantCriteria();
        // Both merchant id and pay channel id must match, so a merchant signed only on another
        // channel gets null.
        agentSignXingYeMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId())
                .andPayChannelIdEqualTo(payChannelId.getId());
        List<AgentSignXingYeMerchant> agentSignXingYeMerchants = agentSignXingYeMerchantMapper.selectByExample(agentSignXingYeMerchantCriteria);
        XingYeSign xingYeSign = null;
        // With several matching rows, only the first one returned is used. A null or empty result
        // leaves xingYeSign null, which callers must handle.
        if(agentSignXingYeMerchants != null && agentSignXingYeMerchants.size() != 0){
            AgentSignXingYeMerchant agentSignXingYeMerchant = agentSignXingYeMerchants.get(0);
            xingYeSign = new XingYeSign(customerAppId,customerKey,agentSignXingYeMerchant.getMchId());
        }
        return xingYeSign;
    }
}
