/*
 * Reads applet credentials for a merchant from the agent applet token table. It returns them as a
 * WxAppletToken built from three columns: authorizer appid, authorizer secret and pay switch.
 * fromMerchantIdAndProductId does the lookup keyed by merchant and product. fromMerchantId only
 * forwards to it with a fixed product id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxAppletToken;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxAppletTokenId;
import com.brivinia.partner.platform.dao.AgentWXAppletTokenMapper;
import com.brivinia.partner.platform.model.AgentWXAppletToken;
import com.brivinia.partner.platform.model.AgentWXAppletTokenCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("wxAppletTokenRepository")
public class WxAppletTokenRepository implements Repository<WxAppletToken, WxAppletTokenId> {

    @Autowired
    AgentWXAppletTokenMapper agentWXAppletTokenMapper;

    @Override
    public WxAppletToken fromId(WxAppletTokenId wxAppletTokenId) {
        return null;
    }

    @Override
    public void update(WxAppletToken wxAppletToken) {

    }

    @Override
    public void save(WxAppletToken wxAppletToken) {

    }

    /**
     * Matches rows on both merchant id and product id, so the same merchant can hold different
     * credentials per product. Only the first returned row is used. When nothing matches, the
     * method returns null rather than throwing, so callers must check for null.
     */
    public WxAppletToken fromMerchantIdAndProductId(MerchantId merchantId,Long productId){
        AgentWXAppletTokenCriteria agentWXAppletTokenCriteria = new AgentWXAppletTokenCriteria();
        agentWXAppletTokenCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId()).andProductIdEqualTo(productId);
        List<AgentWXAppletToken> agentWXAppletTokens = agentWXAppletTokenMapper.selectByExample(agentWXAppletTokenCriteria);
        WxAppletToken wxAppletToken = null;
        if (agentWXAppletTokens!= null && agentWXAppletTokens.size()!=0){
            AgentWXAppletToken agentWXAppletToken = agentWXAppletTokens.get(0);
            // Only appid, secret and pay switch reach the domain object. No WxAppletTokenId is set
            // here, so the result carries no row identity.
            wxAppletToken = new WxAppletToken(agentWXAppletToken.getAuthorizerAppid(),agentWXAppletToken.getAuthorizerSecret(),agentWXAppletToken.getPaySwitch());
        }
        return wxAppletToken;
    }

    /**
     * 用来过渡, 暂时使用productId=11来执行后面代码
     */
    @Deprecated
    public WxAppletToken fromMerchantId(MerchantId merchantId){
        // Same null-on-miss behaviour as the two-argument lookup, with the product id fixed at 11.
        return fromMerchantIdAndProductId(merchantId,11L);

    }
}
