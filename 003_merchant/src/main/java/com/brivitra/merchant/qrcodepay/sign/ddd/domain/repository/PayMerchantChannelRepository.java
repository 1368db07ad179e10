/*
 * Stores and loads PayMerchantChannel entities as InPayMerchantChannel rows through the injected
 * mapper. save converts the entity with wrap, inserts the row and sets the generated key as the
 * entity's id. fromMerchantId queries by merchant id and channel id together and rebuilds the
 * entity, including its IsSigned state, from the first match.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.PayMerchantChannel;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.PayMerchantChannelId;
import com.brivitra.partner.platform.dao.InPayMerchantChannelMapper;
import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商家支付渠道表
 */
@Component("payMerchantChannelRepository")
public class PayMerchantChannelRepository implements Repository<PayMerchantChannel,PayMerchantChannelId> {

    @Autowired
    private InPayMerchantChannelMapper inPayMerchantChannelMapper;

    @Override
    public PayMerchantChannel fromId(PayMerchantChannelId payMerchantChannelId) {
        return null;
    }

    @Override
    public void update(PayMerchantChannel payMerchantChannel) {

    }

    @Override
    public void save(PayMerchantChannel payMerchantChannel) {
        // wrap sets no id. The insert must write the generated key into the row object, and that
        // key becomes the entity's id.
        InPayMerchantChannel inPayMerchantChannel = wrap(payMerchantChannel);
        inPayMerchantChannelMapper.insertSelective(inPayMerchantChannel);
        payMerchantChannel.setId(new PayMerchantChannelId(inPayMerchantChannel.getId()));
    }

    public PayMerchantChannel fromMerchantId(MerchantId merchantId, PayChannelId payChannelId){
        InPayMerchantChannelExample inPayMerchantChannelExample = new InPayMerchantChannelExample();
        // Both conditions go on the same criteria, so they are ANDed, and the channel id is
        // narrowed to int to match the row column.
        inPayMerchantChannelExample.createCriteria().andMerchantIdEqualTo(merchantId.getId()).andPayChannelIdEqualTo(payChannelId.getId().intValue());
        List<InPayMerchantChannel> inPayMerchantChannels = inPayMerchantChannelMapper.selectByExample(inPayMerchantChannelExample);
        // The list is checked for null as well as for emptiness; if several rows match the pair,
        // only the first one returned is used, and the query sets no ordering.
        if (inPayMerchantChannels!=null && inPayMerchantChannels.size()>0) {
            InPayMerchantChannel inPayMerchantChannel = inPayMerchantChannels.get(0);
            // IsSigned.getSigned turns the stored byte back into the enum, so a row holding 1
            // becomes SIGNED.
            return new PayMerchantChannel(new PayMerchantChannelId(inPayMerchantChannel.getId()),new PayChannelId(inPayMerchantChannel.getPayChannelId()),new MerchantId(inPayMerchantChannel.getMerchantId()),PayMerchantChannel.IsSigned.getSigned(inPayMerchantChannel.getIsSigned()));
        }
        return null;
    }

    private InPayMerchantChannel wrap(PayMerchantChannel payMerchantChannel) {
        InPayMerchantChannel inPayMerchantChannel = new InPayMerchantChannel();
        inPayMerchantChannel.setPayChannelId(payMerchantChannel.getPayChannelId().getId().intValue());
        inPayMerchantChannel.setMerchantId(payMerchantChannel.getMerchantId().getId());
        // Only the enum's byte value is stored, so a new entity built with the two-argument
        // constructor is written with 0.
        inPayMerchantChannel.setIsSigned(payMerchantChannel.getIsSigned().value);
        return inPayMerchantChannel;
    }
}
