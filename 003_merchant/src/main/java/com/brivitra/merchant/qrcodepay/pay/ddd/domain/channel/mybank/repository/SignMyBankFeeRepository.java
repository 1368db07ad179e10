/*
 * Reads a merchant's MyBank fee setting from the sign fee table through the injected mapper and
 * builds a SignMyBankFee from it. Only the merchant lookup reaches the mapper; the id-based lookup
 * answers null, and update and save write nothing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankFee;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankFeeId;
import com.brivitra.partner.platform.dao.InSignMyBankFeeMapper;
import com.brivitra.partner.platform.model.InSignMyBankFee;
import com.brivitra.partner.platform.model.InSignMyBankFeeExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("signMyBankFeeRepository")
public class SignMyBankFeeRepository implements Repository<SignMyBankFee, SignMyBankFeeId> {
    /**
     * Used only by fromMerchant.
     */
    @Autowired
    private InSignMyBankFeeMapper inSignMyBankFeeMapper;

    @Override
    public SignMyBankFee fromId(SignMyBankFeeId signMyBankFeeId) {
        return null;
    }

    @Override
    public void update(SignMyBankFee signMyBankFee) {

    }

    @Override
    public void save(SignMyBankFee signMyBankFee) {

    }

    public SignMyBankFee fromMerchant(MerchantId merchantId) {
        InSignMyBankFeeExample inSignMyBankFeeCriteria = new InSignMyBankFeeExample();
        // Filters on merchant id alone and takes the first row returned, with no ordering set; an
        // empty or null result gives null.
        inSignMyBankFeeCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<InSignMyBankFee> inSignMyBankFees = inSignMyBankFeeMapper.selectByExample(inSignMyBankFeeCriteria);
        if(inSignMyBankFees!=null &&inSignMyBankFees.size()>0) {
            InSignMyBankFee inSignMyBankFee = inSignMyBankFees.get(0);
            // Id and merchant id are unboxed with longValue, so both columns must be non-null;
            // channel type, fee type and fee value are copied as stored, in the constructor's
            // argument order.
            SignMyBankFee signMyBankFee = new SignMyBankFee(
                    new SignMyBankFeeId(inSignMyBankFee.getId().longValue()),
                    new MerchantId(
                            inSignMyBankFee.getMerchantId().longValue()),
                    inSignMyBankFee.getChannelType(),
                    inSignMyBankFee.getFeeType(),
                    inSignMyBankFee.getFeeValue()
            );
            return signMyBankFee;
        }else{
            return null;
        }
    }

}
