/*
 * Decides which payment channel serves a merchant for a given pay entry and pay type, using
 * per-merchant configuration rows, and loads a channel's name and class by id. Both lookup methods
 * build the same criteria but treat the result differently. One allows at most one configuration
 * row and falls back to a fixed default channel for each pay entry. The other returns the first
 * configuration row, or null if there is none. Both return a PayChannel that holds only its id;
 * fromId is the method here that fills in name and class from the channel table.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.exception.ChannelException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivinia.partner.platform.dao.AgentPayChannelMapper;
import com.brivinia.partner.platform.dao.AgentPayMerchantConfMapper;
import com.brivinia.partner.platform.model.AgentPayChannel;
import com.brivinia.partner.platform.model.AgentPayMerchantConf;
import com.brivinia.partner.platform.model.AgentPayMerchantConfCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("payChannelRepository")
public class PayChannelRepository implements Repository<PayChannel, PayChannelId> {

    @Autowired
    private AgentPayMerchantConfMapper agentPayMerchantConfMapper;

    @Autowired
    private AgentPayChannelMapper agentPayChannelMapper;

    @Override
    public PayChannel fromId(PayChannelId id) {
        // The Long id is narrowed to int for the primary key, so channel ids must fit in an int.
        AgentPayChannel agentPayChannel = agentPayChannelMapper.selectByPrimaryKey(id.getId().intValue());
        PayChannel payChannel = null;
        if(agentPayChannel!=null){
            payChannel = new PayChannel(agentPayChannel.getName(),agentPayChannel.getClazz());
            payChannel.setId(id);
            return payChannel;
        }else {
            // A missing channel row is an error here, not a null result, unlike the null returned
            // by the lookup methods below.
            throw new BaseException("080000","未配置支付渠道，联系运营商进行配置");
        }

    }

    @Override
    public void update(PayChannel entity) {

    }

    @Override
    public void save(PayChannel entity) {

    }

    public PayChannel selectByPayEntryPayTypeMerchantId(PayEntry payEntry, PayType payType, MerchantId merchantId) throws ChannelException{
        AgentPayMerchantConfCriteria agentPayMerchantConfCriteria = new AgentPayMerchantConfCriteria();
        // The criteria require pay entry, pay type and merchant id to match together. The enum
        // values are cast to byte, so they must fit in a byte.
        agentPayMerchantConfCriteria.createCriteria().andPayEntryEqualTo((byte)(payEntry.value)).andPayTypeEqualTo((byte)payType.value).andMerchantIdEqualTo(merchantId.getId());
        List<AgentPayMerchantConf> agentPayMerchantConfList = agentPayMerchantConfMapper.selectByExample(agentPayMerchantConfCriteria);
        // Only zero or one matching configuration row is accepted. A null list, or two or more
        // matches, goes to the else branch and throws ChannelException. With zero matches, a pay
        // entry that has no default listed below also throws.
        if(agentPayMerchantConfList!=null&&agentPayMerchantConfList.size()<=1){
            if(agentPayMerchantConfList.size()==0){
                // no merchant configuration: fall back to the default channel of the pay entry
                if(payEntry.equals(PayEntry.WXPAY))
                    return new PayChannel(new PayChannelId(new Long(1)));
                else if(payEntry.equals(PayEntry.ALIPAY))
                    return  new PayChannel(new PayChannelId(new Long(4)));
                else if(payEntry.equals(PayEntry.CARDPAY))
                    return new PayChannel(new PayChannelId(new Long(6)));
                else if(payEntry.equals(PayEntry.BESTPAY))
                    return new PayChannel(new PayChannelId(new Long(10)));
                else if(payEntry.equals(PayEntry.LBFPAY))
                    return new PayChannel(new PayChannelId(new Long(11)));
                else if(payEntry.equals(PayEntry.UNIONPAY))
                    return new PayChannel(new PayChannelId(new Long(13)));
                else if(payEntry.equals(PayEntry.MSCARDPAY))
                    return new PayChannel(new PayChannelId(new Long(15)));
                else
                    throw  new ChannelException();
            }else {
                // The single configured row names the channel. Only its id is carried, and name
                // and class are not loaded here.
                AgentPayMerchantConf agentPayMerchantConf = agentPayMerchantConfList.get(0);
                return new PayChannel(new PayChannelId(new Long(agentPayMerchantConf.getPayChannelId())));
            }
        }else{
            throw new ChannelException();
        }

    }

    /**
     * Uses the same criteria as above, but several matches are not an error: the first row is
     * used. No match gives null instead of a default channel, so the caller can tell whether the
     * merchant has its own configuration for this entry and type.
     */
    public PayChannel payChannelIsSign(PayEntry payEntry, PayType payType, MerchantId merchantId){
        AgentPayMerchantConfCriteria agentPayMerchantConfCriteria = new AgentPayMerchantConfCriteria();
        agentPayMerchantConfCriteria.createCriteria().andPayEntryEqualTo((byte)(payEntry.value)).andPayTypeEqualTo((byte)payType.value).andMerchantIdEqualTo(merchantId.getId());
        List<AgentPayMerchantConf> agentPayMerchantConfList = agentPayMerchantConfMapper.selectByExample(agentPayMerchantConfCriteria);
        if(agentPayMerchantConfList.size()==0){
            return null;
        }
        AgentPayMerchantConf agentPayMerchantConf = agentPayMerchantConfList.get(0);
        return new PayChannel(new PayChannelId(new Long(agentPayMerchantConf.getPayChannelId())));
    }
}
