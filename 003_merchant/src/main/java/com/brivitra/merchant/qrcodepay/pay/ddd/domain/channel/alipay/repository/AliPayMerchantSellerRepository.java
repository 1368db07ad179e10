/*
 * Gives access to the Alipay seller record linked to a merchant. Only fromMerchantId does any
 * work: it looks up the first stored row for a merchant id and turns it into an
 * AliPayMerchantSeller. The id lookup returns null, and save and update have empty bodies.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayMerchantSeller;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayMerchantSellerId;
import com.brivitra.partner.platform.dao.InAliPayMerchantSellerMapper;
import com.brivitra.partner.platform.model.InAliPayMerchantSeller;
import com.brivitra.partner.platform.model.InAliPayMerchantSellerExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("aliPayMerchantSellerRepository")
public class AliPayMerchantSellerRepository implements Repository<AliPayMerchantSeller, AliPayMerchantSellerId> {

    @Autowired
    private InAliPayMerchantSellerMapper inAliPayMerchantSellerMapper;

    /**
     * Always returns null, whatever id is given.
     */
    @Override
    public AliPayMerchantSeller fromId(AliPayMerchantSellerId aliPayMerchantSellerId) {
        return null;
    }

    @Override
    public void update(AliPayMerchantSeller aliPayMerchantSeller) {

    }

    @Override
    public void save(AliPayMerchantSeller aliPayMerchantSeller) {

    }

    /**
     * Queries rows by merchant id and converts only the first one. It returns null when nothing
     * matches, so callers must check for null.
     */
    public AliPayMerchantSeller fromMerchantId(MerchantId merchantId) {
        InAliPayMerchantSellerExample inAliPayMerchantSellerExample = new InAliPayMerchantSellerExample();
        inAliPayMerchantSellerExample.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<InAliPayMerchantSeller> inAliPayMerchantSellers = inAliPayMerchantSellerMapper.selectByExample(inAliPayMerchantSellerExample);
        if (inAliPayMerchantSellers.size() != 0) {
            InAliPayMerchantSeller inAliPayMerchantSeller = inAliPayMerchantSellers.get(0);
            // Builds the seller from the row's getpMerchantId value, then its merchant id, then
            // its Ali pid, each of the two ids wrapped in a new MerchantId.
            return new AliPayMerchantSeller(new MerchantId(inAliPayMerchantSeller.getpMerchantId()), new MerchantId(inAliPayMerchantSeller.getMerchantId()), inAliPayMerchantSeller.getAliPid());
        }
        return null;
    }
}
