/*
 * Resolves the Alipay service-provider configuration for a merchant. It reads the merchant's
 * signing row from the agent Alipay merchant table, takes that row's ISV id, and looks the id up
 * in Dictionary.AliIsv to build an AliPayServiceProvider. Exactly one signing row must exist: with
 * none or more than one, the count is logged and an IllegalDataException is thrown. An ISV id
 * missing from the dictionary raises AliIsvNotExistsException, so a caller gets either a fully
 * built provider or an exception, never null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.exception.AliIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayServiceProviderId;
import com.brivinia.partner.platform.dao.AgentAliPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliPayMerchantCriteria;

import java.util.List;

import org.jdom.IllegalDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("aliPayServiceProviderRepository")
public class AliPayServiceProviderRepository implements Repository<AliPayServiceProvider, AliPayServiceProviderId> {

    private static final Logger log = LoggerFactory.getLogger(AliPayServiceProviderRepository.class);
    @Autowired
    private AgentAliPayMerchantMapper agentAliPayMerchantMapper;

    @Override
    public AliPayServiceProvider fromId(AliPayServiceProviderId aliPayServiceProviderId) {
        return null;
    }

    @Override
    public void update(AliPayServiceProvider aliPayServiceProvider) {

    }

    @Override
    public void save(AliPayServiceProvider aliPayServiceProvider) {

    }
    /**
     * 通过商户ID获取支付宝服务商配置
     * @return
     */
    public AliPayServiceProvider fromMerchantId(MerchantId merchantId) {

        AgentAliPayMerchantCriteria merchantAliPayMerchantCriteria = new AgentAliPayMerchantCriteria();
        // Filters on the merchant id's numeric value. The number of rows returned decides the path
        // below: zero rows means the merchant has not signed, and two rows means the configuration
        // cannot be chosen.
        merchantAliPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<AgentAliPayMerchant> merchantAliPayMerchants = agentAliPayMerchantMapper.selectByExample(merchantAliPayMerchantCriteria);
        // With zero rows, the caller is told that no Alipay service-provider channel is signed and
        // is asked to sign and retry.
        if (merchantAliPayMerchants.size() == 0) {
            log.info("拿取支付宝配置...ERROR，未获取到签约信息");
            throw new IllegalDataException("未签约支付宝服务商支付渠道，请完成签约后再试");
        } else if (merchantAliPayMerchants.size() != 1) {
            log.info("拿取支付宝配置...ERROR，获取配置条数：" + merchantAliPayMerchants.size());
            throw new IllegalDataException("获取配置数据异常");
        }

        AgentAliPayMerchant agentAliPayMerchant = merchantAliPayMerchants.get(0);
        // The stored ISV id is the key into Dictionary.AliIsv. The name, pid, app id, keys, sign
        // type and prorata used below come from that dictionary entry, not from this row.
        Long key = agentAliPayMerchant.getAliIsvId();
        AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(key);
        // A signing row that points to an ISV id absent from the dictionary fails here instead of
        // producing a provider with empty credentials.
        if (agentAliIsvCommon == null) {
            throw new AliIsvNotExistsException();
        }
        // The provider's id is the dictionary key itself, followed by the entry's name, pid, app
        // id, Ali key, public key, sign type and current prorata.
        AliPayServiceProvider aliPayServiceProvider = new AliPayServiceProvider(key, agentAliIsvCommon.getName(),
                agentAliIsvCommon.getPid(), agentAliIsvCommon.getAppid(), agentAliIsvCommon.getAliKey(),
                agentAliIsvCommon.getPublicKey(), agentAliIsvCommon.getSignType(), agentAliIsvCommon.getThisProrata());

        // Logs only the ISV id, keeping the key material out of the log.
        log.info("拿取支付宝配置...Key：" + key);
        return aliPayServiceProvider;
    }
}
