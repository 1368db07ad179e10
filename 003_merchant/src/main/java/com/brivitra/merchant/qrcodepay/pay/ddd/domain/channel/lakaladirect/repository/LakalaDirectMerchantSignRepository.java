/*
 * Loads the Lakala signing record of one merchant for one pay channel from the AgentSignLaCara
 * table. It turns that record into a LakalaDirectMerchantSign holding the signed mchId and the
 * channel id. The lookup accepts exactly one matching row and fails loudly otherwise, so callers
 * get either a usable sign object or an exception, never null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model.LakalaDirectMerchantSign;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model.LakalaDirectMerchantSignId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivinia.partner.platform.dao.AgentSignLaCaraMapper;
import com.brivinia.partner.platform.model.AgentSignLaCara;
import com.brivinia.partner.platform.model.AgentSignLaCaraCriteria;

import java.util.List;

import org.jdom.IllegalDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("lakalaDirectMerchantSignRepository")
public class LakalaDirectMerchantSignRepository implements Repository<LakalaDirectMerchantSign, LakalaDirectMerchantSignId> {
    private static final Logger log= LoggerFactory.getLogger(LakalaDirectMerchantSignRepository.class);
    @Autowired
    private AgentSignLaCaraMapper agentSignLaCaraMapper;

    @Override
    public LakalaDirectMerchantSign fromId(LakalaDirectMerchantSignId id) {
        return null;
    }
    @Override
    public void update(LakalaDirectMerchantSign entity) {

    }

    @Override
    public void save(LakalaDirectMerchantSign entity) {

    }

    /**
     * Filters by merchant id and pay channel id together. Because the method has no throws clause,
     * IllegalDataException must be unchecked and will propagate straight to the caller.
     */
    public LakalaDirectMerchantSign fromMerchantId(MerchantId merchantId, PayChannelId payChannelId) {
        LakalaDirectMerchantSign lakalaDirectMerchantSign ;
        AgentSignLaCaraCriteria agentSignLaCaraCriteria = new AgentSignLaCaraCriteria();
        // The channel id is narrowed with intValue to match the criteria's int parameter. A null
        // merchantId or payChannelId fails here with a NullPointerException before any query runs.
        agentSignLaCaraCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId()).andPayChannelIdEqualTo(payChannelId.getId().intValue());
        List<AgentSignLaCara> agentSignLaCaras = agentSignLaCaraMapper.selectByExample(agentSignLaCaraCriteria);
        // Zero rows and two or more rows are treated alike. Both log the error message and throw,
        // so a merchant signed twice on the same channel is rejected just like an unsigned one.
        if (agentSignLaCaras.size() == 1) {

            AgentSignLaCara agentSignLaCara = agentSignLaCaras.get(0);
            String mchId = agentSignLaCara.getMchId();
            log.info("拉卡拉支付签约信息。。。mchId="+mchId);
            // The channel id comes from the stored row, which the filter above makes equal to the
            // requested one.
            lakalaDirectMerchantSign = new LakalaDirectMerchantSign(mchId, agentSignLaCara.getPayChannelId());

        } else {
            log.info("拉卡拉支付签约信息...ERROR");
            throw new IllegalDataException("签约信息异常，请联系管理员");
        }
        return lakalaDirectMerchantSign;
    }
}
