/*
 * Maps AliPayMerchant entities to InAliPayMerchant rows through the injected mapper. save and
 * update both convert through wrap, which copies the timestamps, the status value, the ISV id, the
 * merchant id and the channel id. save then reads the generated key back into the entity, while
 * update first copies the entity's existing id onto the row. fromMerchantId loads rows by merchant
 * id and rebuilds the entity only when exactly one row matches.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.AliPayMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.AliPayMerchantId;
import com.brivitra.partner.platform.dao.InAliPayMerchantMapper;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.partner.platform.model.InAliPayMerchantExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AliPayMerchantRepository implements Repository<AliPayMerchant, AliPayMerchantId> {

    @Autowired
    private InAliPayMerchantMapper inAliPayMerchantMapper;

    @Override
    public AliPayMerchant fromId(AliPayMerchantId aliPayMerchantId) {
        return null;
    }

    @Override
    public void update(AliPayMerchant aliPayMerchant) {
        // wrap leaves the id unset, so it is copied here. The selective update skips null fields
        // and keeps their stored values.
        InAliPayMerchant inAliPayMerchant = wrap(aliPayMerchant);
        inAliPayMerchant.setId(aliPayMerchant.getId().getId());
        inAliPayMerchantMapper.updateByPrimaryKeySelective(inAliPayMerchant);
    }

    @Override
    public void save(AliPayMerchant aliPayMerchant) {
        InAliPayMerchant inAliPayMerchant = wrap(aliPayMerchant);
        // insertSelective omits null fields from the insert, and the next line reads getId from
        // the row, so the mapper must fill the generated key into it.
        inAliPayMerchantMapper.insertSelective(inAliPayMerchant);
        aliPayMerchant.setId(new AliPayMerchantId(inAliPayMerchant.getId()));
    }

    private InAliPayMerchant wrap(AliPayMerchant aliPayMerchant) {
        InAliPayMerchant inAliPayMerchant = new InAliPayMerchant();
        inAliPayMerchant.setCreateTime(aliPayMerchant.getCreateTime());
        inAliPayMerchant.setUpdateTime(aliPayMerchant.getUpdateTime());
        // Only the status's value field is stored, and fromMerchantId maps it back with
        // Status.getStatus.
        inAliPayMerchant.setStatus(aliPayMerchant.getStatus().value);
        inAliPayMerchant.setAliIsvId(aliPayMerchant.getIsvId().getId());
        inAliPayMerchant.setMerchantId(aliPayMerchant.getMerchantId().getId());
        // The row keeps the channel id as an int, so the id is narrowed with intValue.
        inAliPayMerchant.setPayChannelId(aliPayMerchant.getPayChannelId().getId().intValue());
        return inAliPayMerchant;
    }

    public AliPayMerchant fromMerchantId(MerchantId merchantId){
        InAliPayMerchantExample inAliPayMerchantExample = new InAliPayMerchantExample();
        inAliPayMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<InAliPayMerchant> inAliPayMerchants = inAliPayMerchantMapper.selectByExample(inAliPayMerchantExample);
        // No match and several matches are treated alike: if two rows exist for one merchant, the
        // lookup returns null rather than picking one.
        if (inAliPayMerchants.size()!=1){
            return null;
        }
        InAliPayMerchant inAliPayMerchant = inAliPayMerchants.get(0);
        // Both timestamps come from the row, so a later update writes them back unchanged unless
        // the caller changes them on the entity first.
        AliPayMerchant aliPayMerchant = new AliPayMerchant(new AliPayMerchantId(inAliPayMerchant.getId()),
            new MerchantId(inAliPayMerchant.getMerchantId()),
            AliPayMerchant.Status.getStatus(inAliPayMerchant.getStatus()),
            new PayChannelId(inAliPayMerchant.getPayChannelId()),
            new IsvId(inAliPayMerchant.getAliIsvId()),
            inAliPayMerchant.getCreateTime(),
            inAliPayMerchant.getUpdateTime());
        return aliPayMerchant;
    }
}
