/*
 * Spring component that loads a merchant's SignChinaumsMerchant record through the injected
 * InSignChinaumsMerchantMapper. fromMerchantId is the only member that reaches the mapper: it
 * converts the row's channel id to int and decodes the stored status byte with Status.getStatus.
 * The overridden fromId, update and save make no mapper call.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model.SignChinaumsMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model.SignChinaumsMerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.partner.platform.dao.InSignChinaumsMerchantMapper;
import com.brivitra.partner.platform.model.InSignChinaumsMerchant;
import com.brivitra.partner.platform.model.InSignChinaumsMerchantExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SignChinaumsMerchantRepository implements Repository<SignChinaumsMerchant, SignChinaumsMerchantId> {

    private static final Logger log = LoggerFactory.getLogger(SignChinaumsMerchantRepository.class);

    @Autowired
    private InSignChinaumsMerchantMapper inSignChinaumsMerchantMapper;

    @Override
    public SignChinaumsMerchant fromId(SignChinaumsMerchantId signChinaumsMerchantId) {
        return null;
    }

    @Override
    public void update(SignChinaumsMerchant signChinaumsMerchant) {

    }

    @Override
    public void save(SignChinaumsMerchant signChinaumsMerchant) {
        return;
    }

    /**
     * Queries by merchant id and keeps the first returned row; a null or empty result gives null,
     * and a null merchantId throws NullPointerException at getId().
     */
    public SignChinaumsMerchant fromMerchantId(MerchantId merchantId) {
        InSignChinaumsMerchantExample inSignChinaumsMerchantExample = new InSignChinaumsMerchantExample();
        inSignChinaumsMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<InSignChinaumsMerchant> inSignChinaumsMerchants = inSignChinaumsMerchantMapper.selectByExample(inSignChinaumsMerchantExample);
        if (inSignChinaumsMerchants != null && inSignChinaumsMerchants.size() > 0) {
            InSignChinaumsMerchant inSignChinaumsMerchant = inSignChinaumsMerchants.get(0);
            // A null status column fails Validate.notNull inside Status.getStatus, and an unknown
            // code such as 9 builds the entity with a null status. The pay channel id is narrowed
            // with intValue, so that column must hold a value.
            return new SignChinaumsMerchant(
                    new SignChinaumsMerchantId(inSignChinaumsMerchant.getId()),
                    new MerchantId(inSignChinaumsMerchant.getMerchantId()),
                    inSignChinaumsMerchant.getImgTerminalSalesAgreement(),
                    inSignChinaumsMerchant.getImgBankCardAgreement(),
                    new PayChannelId(inSignChinaumsMerchant.getPayChannelId().intValue()),
                    inSignChinaumsMerchant.getChinaumsNumber(),
                    SignChinaumsMerchant.Status.getStatus(inSignChinaumsMerchant.getStatus()),
                    inSignChinaumsMerchant.getCreateTime(),
                    inSignChinaumsMerchant.getUpdateTime()
            );
        }
        return null;
    }
}
