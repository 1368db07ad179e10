/*
 * Handles online merchant applications: merchantApply copies the command into a domain
 * MerchantApply and returns the domain service's result, and callback forwards a merchant id to
 * the domain service. Because of the class-level @Transactional, each call runs in one transaction
 * around the domain service.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.MerchantApplyCommand;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.service.MerchantRegisterDomainService;
import com.brivitra.merchant.business.ddd.domain.service.command.MerchantApply;
import com.brivitra.merchant.business.ddd.domain.service.dto.MerchantApplyResult;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class MerchantRegisterApplication {

    @Autowired
    private MerchantRegisterDomainService merchantRegisterDomainService;

    /**
     * 商户在线申请
     * @param merchantApplyCommand
     * @return
     */
    public MerchantApplyResult merchantApply(MerchantApplyCommand merchantApplyCommand){
        MerchantApply merchantApply = new MerchantApply();
        // Only properties with matching names and compatible types are copied; the other
        // MerchantApply properties keep their defaults.
        BeanUtils.copyProperties(merchantApplyCommand,merchantApply);
        return  merchantRegisterDomainService.merchantApply(merchantApply);
    }

    /**
     * 回调接口
     * @param merchantId
     */
    public void callback(Long merchantId) {
        // The raw id is wrapped in a MerchantId before it reaches the domain layer.
        merchantRegisterDomainService.callback(new MerchantId(merchantId));
    }
}
