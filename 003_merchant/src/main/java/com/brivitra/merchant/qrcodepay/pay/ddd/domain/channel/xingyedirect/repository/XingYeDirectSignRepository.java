/*
 * Looks up a merchant's signing record for the direct channel and turns it into a sign object.
 * fromMerchantId queries the signing table by merchant id and takes the first matching row. It
 * pairs that row's mch id with the partner and key injected from configuration. The result is null
 * when the merchant has no row, so callers treat null as "not signed".
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectSign;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectSignId;
import com.brivinia.partner.platform.dao.AgentSignXingYeMerchantMapper;
import com.brivinia.partner.platform.dao.AgentXingyeMerchantPayTypeMapper;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The bean is registered under an explicit name, so it can be injected by that name as well as by
 * type.
 */
@Component("xingYeDirectSignRepository")
public class XingYeDirectSignRepository implements Repository<XingYeDirectSign, XingYeDirectSignId> {

    //接口的partner和key
    @Value("${direct.xingye.partner:}")
    private String partner;
    /**
     * Partner and key are injected from configuration when the bean is created. They are passed
     * unchanged into every sign object that fromMerchantId builds, so all merchants share the same
     * pair.
     */
    @Value("${direct.xingye.key:}")
    private String key;

    /**
     * The mapper for the signing table. fromMerchantId queries it by merchant id only.
     */
    @Autowired
    private AgentSignXingYeMerchantMapper agentSignXingYeMerchantMapper;
    @Autowired
    private AgentXingyeMerchantPayTypeMapper agentXingyeMerchantPayTypeMapper;

    @Override
    public XingYeDirectSign fromId(XingYeDirectSignId xingYeDirectSignId) {
        return null;
    }

    @Override
    public void update(XingYeDirectSign xingYeDirectSign) {

    }

    @Override
    public void save(XingYeDirectSign xingYeDirectSign) {

    }

    /**
     *
     * @param merchantId    商户id
     * @return 签约信息，未签约时为null
     */
    public XingYeDirectSign fromMerchantId(final MerchantId merchantId){
        //根据商户id获取xingye直连商户签约的商户报备号
        AgentSignXingYeMerchantCriteria agentSignXingYeMerchantCriteria = new AgentSignXingYeMerchantCriteria();
        // The criteria matches on merchant id alone. merchantId must be non-null, because getId is
        // called on it directly.
        agentSignXingYeMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        // selectByExample returns every matching row. Nothing here limits or orders them.
        List<AgentSignXingYeMerchant> agentSignXingYeMerchants = agentSignXingYeMerchantMapper.selectByExample(agentSignXingYeMerchantCriteria);
        // The result stays null unless a row is found, and null is the documented "not signed"
        // result.
        XingYeDirectSign xingYeDirectSign = null;
        // Both a null list and an empty list fall through to return null.
        if (agentSignXingYeMerchants != null && agentSignXingYeMerchants.size() != 0) {
            // If several rows match, the first one in the mapper's returned order wins. The
            // criteria sets no ordering, so that choice follows the database's row order.
            AgentSignXingYeMerchant agentSignXingYeMerchant = agentSignXingYeMerchants.get(0);
            // Only the mch id is read from the row. Partner and key come from the injected
            // configuration, not from the database.
            xingYeDirectSign = new XingYeDirectSign(agentSignXingYeMerchant.getMchId(), partner, key);
        }
        // Returns either the sign built from the first row or null.
        return xingYeDirectSign;
    }
}
