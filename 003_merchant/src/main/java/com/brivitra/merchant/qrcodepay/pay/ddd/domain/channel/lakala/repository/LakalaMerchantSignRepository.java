/*
 * Builds a LakalaMerchantSign from the Lakala signing row that matches a merchant and a pay
 * channel. The merchant number and pay channel come from that row. The app id and secret come from
 * configuration. A lookup that does not return exactly one row fails with an exception instead of
 * returning a partial sign.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model.LakalaMerchantSign;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model.LakalaMerchantSignId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivinia.partner.platform.dao.AgentSignLaCaraMapper;
import com.brivinia.partner.platform.model.AgentSignLaCara;
import com.brivinia.partner.platform.model.AgentSignLaCaraCriteria;

import java.util.List;

import org.jdom.IllegalDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LakalaMerchantSignRepository implements Repository<LakalaMerchantSign, LakalaMerchantSignId> {
    private static final Logger log = LoggerFactory.getLogger(LakalaMerchantSignRepository.class);

    /**
     * Spring fills this from poly.pay.customer.appid, or an empty string when the property is
     * absent. The same value goes into every sign that fromMerchantId builds, whatever the
     * merchant.
     */
    @Value("${poly.pay.customer.appid:}")
    private String customerAppId;
    /**
     * Works like customerAppId: the value comes from poly.pay.customer.secret and is shared by
     * every sign returned.
     */
    @Value("${poly.pay.customer.secret:}")
    private String customerKey;

    @Autowired
    private AgentSignLaCaraMapper agentSignLaCaraMapper;

    @Override
    public LakalaMerchantSign fromId(LakalaMerchantSignId entityId) {
        return null;
    }

    @Override
    public void update(LakalaMerchantSign entity) {

    }

    @Override
    public void save(LakalaMerchantSign entity) {

    }

    /**
     * 处理拉卡拉支付的签约信息
     */
    public LakalaMerchantSign fromMerchantId(MerchantId merchantId, PayChannelId payChannelId) {
        // The query matches on both merchant id and pay channel id. The channel id is narrowed
        // with intValue to suit the criteria's int column.
        AgentSignLaCaraCriteria agentSignLaCaraCriteria = new AgentSignLaCaraCriteria();
        agentSignLaCaraCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId())
                .andPayChannelIdEqualTo(payChannelId.getId().intValue());
        List<AgentSignLaCara> agentSignLaCaras = agentSignLaCaraMapper.selectByExample(agentSignLaCaraCriteria);
        // Exactly one row is required. Zero rows and duplicate rows both reach the else branch, so
        // callers get an exception rather than null or an arbitrary pick.
        if (agentSignLaCaras.size() == 1) {
            AgentSignLaCara agentSignLaCara = agentSignLaCaras.get(0);
            String mchId = agentSignLaCara.getMchId();
            log.info("拉卡拉支付签约信息。。。mchId=" + mchId);
            // Configured credentials are paired with this row's mchId and pay channel id.
            return new LakalaMerchantSign(customerAppId, customerKey, mchId, agentSignLaCara.getPayChannelId());
        }else{
            log.info("拉卡拉支付签约信息...ERROR");
            throw new IllegalDataException("签约信息异常，请联系管理员");
        }
    }
}
