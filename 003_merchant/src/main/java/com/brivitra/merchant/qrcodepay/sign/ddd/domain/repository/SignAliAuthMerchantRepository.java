/*
 * Maps SignAliAuthMerchant entities to and from InSignAliAuthMerchant rows through the generated
 * mapper. Writes go through wrap, which flattens value objects and enums into ids and bytes. save
 * inserts and then copies the generated key back onto the entity, and update sets the key before a
 * selective update. The two lookups query by merchant id or by merchant number, return null when
 * nothing matches, warn when several rows match, and rebuild the first row with the full
 * constructor.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchantId;
import com.brivitra.partner.platform.dao.InSignAliAuthMerchantMapper;
import com.brivitra.partner.platform.model.InSignAliAuthMerchant;
import com.brivitra.partner.platform.model.InSignAliAuthMerchantExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("signAliAuthMerchantRepository")
public class SignAliAuthMerchantRepository implements Repository<SignAliAuthMerchant, SignAliAuthMerchantId> {

    private static final Logger log = LoggerFactory.getLogger(SignAliAuthMerchantRepository.class);

    @Autowired
    private InSignAliAuthMerchantMapper inSignAliAuthMerchantMapper;

    @Override
    public SignAliAuthMerchant fromId(SignAliAuthMerchantId signAliAuthMerchantId) {
        return null;
    }

    @Override
    public void update(SignAliAuthMerchant signAliAuthMerchant) {
        // wrap leaves the row id unset, so it is copied from the entity here; the entity must
        // already carry an id, as one returned by save or by a lookup does.
        InSignAliAuthMerchant inSignAliAuthMerchant = this.wrap(signAliAuthMerchant);
        inSignAliAuthMerchant.setId(signAliAuthMerchant.getId().getId());
        // A selective update skips null row fields, so a null isvName on the entity, for example,
        // leaves the stored name as it is instead of clearing it.
        inSignAliAuthMerchantMapper.updateByPrimaryKeySelective(inSignAliAuthMerchant);
    }

    @Override
    public void save(SignAliAuthMerchant signAliAuthMerchant) {
        InSignAliAuthMerchant inSignAliAuthMerchant = this.wrap(signAliAuthMerchant);
        inSignAliAuthMerchantMapper.insertSelective(inSignAliAuthMerchant);
        // The id read back from the row after insertSelective becomes the entity's id, and update
        // later depends on it.
        signAliAuthMerchant.setId(new SignAliAuthMerchantId(inSignAliAuthMerchant.getId()));
    }

    /**
     * Every write path builds its row here. signStatus, isCanPay, merchantId and payChannelId must
     * be non-null because their value or id is read directly, while isvName and merchantNum may be
     * null.
     */
    private InSignAliAuthMerchant wrap(SignAliAuthMerchant signAliAuthMerchant) {
        InSignAliAuthMerchant inSignAliAuthMerchant = new InSignAliAuthMerchant();
        inSignAliAuthMerchant.setCreateTime(signAliAuthMerchant.getCreateTime());
        inSignAliAuthMerchant.setUpdateTime(signAliAuthMerchant.getUpdateTime());
        inSignAliAuthMerchant.setSignStatus(signAliAuthMerchant.getSignStatus().value);
        inSignAliAuthMerchant.setIsCanPay(signAliAuthMerchant.getIsCanPay().value);
        inSignAliAuthMerchant.setIsvId(signAliAuthMerchant.getIsvId());
        inSignAliAuthMerchant.setIsvName(signAliAuthMerchant.getIsvName());
        inSignAliAuthMerchant.setMerchantId(signAliAuthMerchant.getMerchantId().getId());
        inSignAliAuthMerchant.setMerchantNum(signAliAuthMerchant.getMerchantNum());
        // The pay channel id is narrowed to int for the row; reads rebuild PayChannelId from that
        // int.
        inSignAliAuthMerchant.setPayChannelId(signAliAuthMerchant.getPayChannelId().getId().intValue());

        return inSignAliAuthMerchant;
    }

    /**
     * Returns null when no row has this merchant id; merchantId itself must be non-null, since its
     * id is read to build the criteria.
     */
    public SignAliAuthMerchant fromMerchantId(MerchantId merchantId) {
        InSignAliAuthMerchantExample inSignAliAuthMerchantExample = new InSignAliAuthMerchantExample();
        inSignAliAuthMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<InSignAliAuthMerchant> inSignAliAuthMerchants = inSignAliAuthMerchantMapper.selectByExample(inSignAliAuthMerchantExample);
        if (inSignAliAuthMerchants == null || inSignAliAuthMerchants.size() == 0) {
            return null;
        }
        // More than one row only logs a warning; the first row in the mapper's result order is
        // used, and the query sets no ordering.
        if (inSignAliAuthMerchants.size() != 1) {
            log.warn("根据MerchantId查出来的SignAliAuthMerchant不止一条，需要手动处理");
        }
        InSignAliAuthMerchant inSignAliAuthMerchant = inSignAliAuthMerchants.get(0);
        // Status bytes go through getStatus, so a row that holds an unknown signStatus or isCanPay
        // byte throws NullPointerException here.
        SignAliAuthMerchant signAliAuthMerchant = new SignAliAuthMerchant(new SignAliAuthMerchantId(inSignAliAuthMerchant.getId()),
                new MerchantId(inSignAliAuthMerchant.getMerchantId()), SignAliAuthMerchant.SignStatus.getStatus(inSignAliAuthMerchant.getSignStatus()),
                SignAliAuthMerchant.IsCanPay.getStatus(inSignAliAuthMerchant.getIsCanPay()), new PayChannelId(inSignAliAuthMerchant.getPayChannelId()),
                inSignAliAuthMerchant.getIsvId(), inSignAliAuthMerchant.getIsvName(), inSignAliAuthMerchant.getMerchantNum(),
                inSignAliAuthMerchant.getCreateTime(), inSignAliAuthMerchant.getUpdateTime());
        return signAliAuthMerchant;
    }

    /**
     * Same lookup as fromMerchantId but keyed on merchantNum, the value authCallback receives:
     * null when nothing matches, and the first row with a warning when several do.
     */
    public SignAliAuthMerchant fromMerchantNum(String merchantNum) {
        InSignAliAuthMerchantExample inSignAliAuthMerchantExample = new InSignAliAuthMerchantExample();
        inSignAliAuthMerchantExample.createCriteria().andMerchantNumEqualTo(merchantNum);
        List<InSignAliAuthMerchant> inSignAliAuthMerchants = inSignAliAuthMerchantMapper.selectByExample(inSignAliAuthMerchantExample);
        if (inSignAliAuthMerchants == null || inSignAliAuthMerchants.size() == 0) {
            return null;
        }
        if (inSignAliAuthMerchants.size() != 1) {
            log.warn("根据MerchantId查出来的SignAliAuthMerchant不止一条，需要手动处理");
        }
        InSignAliAuthMerchant inSignAliAuthMerchant = inSignAliAuthMerchants.get(0);
        // Rebuilt with the id constructor, so the result can go straight to update, as
        // authCallback does.
        SignAliAuthMerchant signAliAuthMerchant = new SignAliAuthMerchant(new SignAliAuthMerchantId(inSignAliAuthMerchant.getId()),
                new MerchantId(inSignAliAuthMerchant.getMerchantId()), SignAliAuthMerchant.SignStatus.getStatus(inSignAliAuthMerchant.getSignStatus()),
                SignAliAuthMerchant.IsCanPay.getStatus(inSignAliAuthMerchant.getIsCanPay()), new PayChannelId(inSignAliAuthMerchant.getPayChannelId()),
                inSignAliAuthMerchant.getIsvId(), inSignAliAuthMerchant.getIsvName(), inSignAliAuthMerchant.getMerchantNum(),
                inSignAliAuthMerchant.getCreateTime(), inSignAliAuthMerchant.getUpdateTime());
        return signAliAuthMerchant;
    }
}
