/*
 * Answers whether a merchant has already been signed. It loads the merchant, asks the
 * sign-contract client for its contract on the quick-merchant-sign channel, and copies the reply
 * into a DTO for callers.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.impl;

import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common.PayChannelEnum;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.GetMchSignContractRequest;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchSignContractResponse;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.service.dto.MchSignAggreementDTO;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantSignedQueryImpl {

    @Autowired
    private AggregativeMerchantSignInterfaceClient aggregativeMerchantSignInterface;

    /**
     * 查询商户是否已经被签约
     */
    public MchSignAggreementDTO getAggreement(Long merchantId) {
        Merchant merchant = this.getMerchant(merchantId);
        GetMchSignContractRequest req = new GetMchSignContractRequest();
        req.setPayChannel(PayChannelEnum.QUICK_MERCHANT_SIGN);
        // The merchant's flag id, not the numeric merchant id, is sent as the outer merchant
        // number the remote side looks up.
        req.setOutMerchantNo(merchant.getFlagId());
        MchSignContractResponse res = aggregativeMerchantSignInterface.getContract(req);
        MchSignAggreementDTO mchSignAggreementDTO = new MchSignAggreementDTO();
        // Spring copies only properties readable on the response and writable on the DTO with
        // compatible types; others are dropped, and a null response makes BeanUtils throw.
        BeanUtils.copyProperties(res, mchSignAggreementDTO);
        return mchSignAggreementDTO;
    }

    private Merchant getMerchant(Long merchantId) {
        // The repository is fetched by bean name on each call rather than injected as a field.
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        return merchantRepository.fromId(new MerchantId(merchantId));
    }
}
