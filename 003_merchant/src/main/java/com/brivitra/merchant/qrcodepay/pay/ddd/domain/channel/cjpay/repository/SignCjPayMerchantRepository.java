/*
 * Resolves a merchant's CjPay signing record from the auto-sign table and turns it into a
 * CjPayMerchant domain object. The generated mapper queries rows by merchant id inside
 * findByMerchantId. The lookup is rejected unless exactly one row exists and that row is in an
 * accepted status. The row is then copied into the domain model.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.mapper.AutoSignCjPayMerchantMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoSignCjPayMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoSignCjPayMerchantExample;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.CjPayMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.CjPayMerchantId;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SignCjPayMerchantRepository implements Repository<CjPayMerchant, CjPayMerchantId> {
    @Autowired
    private AutoSignCjPayMerchantMapper autoSignCjPayMerchantMapper;

    @Override
    public CjPayMerchant fromId(CjPayMerchantId cjPayMerchantId) {
        return null;
    }

    @Override
    public void update(CjPayMerchant cjPayMerchant) {

    }

    @Override
    public void save(CjPayMerchant cjPayMerchant) {

    }

    /**
     * Every rejection is a BaseException with the same code 080000, and only the message differs.
     * Callers that branch on the code therefore cannot tell a missing record from duplicate rows
     * or an unaccepted status.
     */
    public CjPayMerchant findByMerchantId(MerchantId merchantId){
        AutoSignCjPayMerchantExample autoSignCjPayMerchantExample = new AutoSignCjPayMerchantExample();
        autoSignCjPayMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<AutoSignCjPayMerchant> autoSignCjPayMerchantList = autoSignCjPayMerchantMapper.selectByExample(autoSignCjPayMerchantExample);
        if(autoSignCjPayMerchantList.size() == 0){
            throw new BaseException("080000","商户未完成签约");
        }

        // Duplicates are rejected rather than one being picked, so two rows for one merchant make
        // every lookup for that merchant fail.
        if(autoSignCjPayMerchantList.size() > 1){
            throw new BaseException("080000","商户签约数据异常");
        }
        AutoSignCjPayMerchant autoSignCjPayMerchant = autoSignCjPayMerchantList.get(0);
        // only status 4 and 7 count as a completed signing
        if(autoSignCjPayMerchant.getStatus().byteValue() != 4
        && autoSignCjPayMerchant.getStatus().byteValue() != 7){
            throw new BaseException("080000","商户未签约成功");
        }
        CjPayMerchant cjPayMerchant = new CjPayMerchant();
        // Spring's BeanUtils copies only properties whose names match and whose types are
        // assignable. The id is therefore set explicitly on the next line, wrapped in
        // CjPayMerchantId.
        BeanUtils.copyProperties(autoSignCjPayMerchant,cjPayMerchant);
        cjPayMerchant.setId(new CjPayMerchantId(autoSignCjPayMerchant.getId()));
        return cjPayMerchant;
    }
}
