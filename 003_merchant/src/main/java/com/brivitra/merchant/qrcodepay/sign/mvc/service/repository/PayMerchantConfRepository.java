/*
 * Converts PayMerchantConf entities into InPayMerchantConf records and writes them through the
 * injected mapper. Update copies the identity and updates that primary key selectively. Save
 * leaves the identity out and inserts selectively.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.model.PayMerchantConf;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.model.PayMerchantConfId;
import com.brivitra.partner.platform.dao.InPayMerchantConfMapper;
import com.brivitra.partner.platform.model.InPayMerchantConf;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PayMerchantConfRepository implements Repository<PayMerchantConf, PayMerchantConfId> {

    @Autowired
    private InPayMerchantConfMapper inPayMerchantConfMapper;

    @Override
    public PayMerchantConf fromId(PayMerchantConfId payMerchantConfId) {
        return null;
    }

    @Override
    public void update(PayMerchantConf payMerchantConf) {
        InPayMerchantConf inPayMerchantConf = new InPayMerchantConf();
        // Copying the entity's id makes the selective update hit that primary key's row, so the
        // entity must already carry an identity.
        inPayMerchantConf.setId(payMerchantConf.getId().getId());
        inPayMerchantConf.setMerchantId(payMerchantConf.getMerchantId().getId());
        // The narrowing cast to byte keeps only the low eight bits. A value of 200 would be stored
        // as -56.
        inPayMerchantConf.setPayType((byte)payMerchantConf.getPayType().value);
        inPayMerchantConf.setPayEntry((byte)payMerchantConf.getPayEntry().value);
        // The channel id is narrowed to int before it is stored in the record.
        inPayMerchantConf.setPayChannelId(payMerchantConf.getPayChannelId().getId().intValue());
        inPayMerchantConfMapper.updateByPrimaryKeySelective(inPayMerchantConf);

    }

    @Override
    public void save(PayMerchantConf payMerchantConf) {
        InPayMerchantConf inPayMerchantConf = new InPayMerchantConf();
        inPayMerchantConf.setMerchantId(payMerchantConf.getMerchantId().getId());
        inPayMerchantConf.setPayType((byte)payMerchantConf.getPayType().value);
        inPayMerchantConf.setPayEntry((byte)payMerchantConf.getPayEntry().value);
        inPayMerchantConf.setPayChannelId(payMerchantConf.getPayChannelId().getId().intValue());
        // No id is set, so the insert leaves key assignment to the store. Nothing here copies a
        // generated key back onto the entity.
        inPayMerchantConfMapper.insertSelective(inPayMerchantConf);
    }

}
