/*
 * Entry points for the Ali fund pre-authorization flow. The apply and confirm calls pass straight
 * to AliFundAuthService. authCallback checks the gateway response and the merchant number, loads
 * the matching SignAliAuthMerchant by merchant number, marks it authorized and writes it back
 * through the repository.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.AliFundAuthService;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception.AliFundAuthNotExistsException;
import com.brivitra.polypay.GenerateResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliFundAuthApplyApplication {

    private static final Logger log = LoggerFactory.getLogger(AliFundAuthApplyApplication.class);

    @Autowired
    private AliFundAuthService aliFundAuthService;

    @Autowired
    private SignAliAuthMerchantRepository aliAuthMerchantRepository;

    /**
     * Pure delegation: the ISV choice and record creation happen inside AliFundAuthService.
     */
    public void aliFundAuthApply(Long userId, Long isvId) {
        aliFundAuthService.aliFundAuthApply(userId, isvId);
    }

    public void confirmSign(Long userId) {
        aliFundAuthService.confirmSign(userId);
    }

    /**
     * The checks run in a fixed order: null response, then a result that is not "T", then a blank
     * merchantNum. Each one throws before any lookup, so only a successful response that carries a
     * merchant number reaches the repository.
     */
    public void authCallback(String merchantNum,GenerateResponse generateResponse) {
        //回调没有返回结果
        if (generateResponse == null) {
            throw new BaseException("080000","授权回调返回异常");
        }
        // Any value other than exactly "T", null included, stops the callback here, and the
        // BaseException carries the gateway's own error message.
        if (!"T".equals(generateResponse.getIsSuccess())) {
            //授权返回失败直接终止让用户重新授权
            throw new BaseException("080000",generateResponse.getErrorMsg());
        }
        //没有merchantNum时找不到对应的授权记录
        if ("".equals(merchantNum) || merchantNum == null) {
            throw new AliFundAuthNotExistsException();
        }
        log.info("支付宝预授权回调返回：" + JSON.toJSONString(generateResponse)+"..."+merchantNum);

        // A missing record throws AliFundAuthNotExistsException rather than creating one; several
        // rows with the same number give a logged warning, and the first row is used.
        SignAliAuthMerchant signAliAuthMerchant = aliAuthMerchantRepository.fromMerchantNum(merchantNum);
        if (signAliAuthMerchant == null) {
            throw new AliFundAuthNotExistsException();
        }
        if ("T".equals(generateResponse.getIsSuccess())) {
            //确认签约成功，否则认为其失败
            signAliAuthMerchant.successAuth();
        } else {
            signAliAuthMerchant.failAuth();
        }
        // Persists the new signStatus and the refreshed updateTime set by successAuth.
        aliAuthMerchantRepository.update(signAliAuthMerchant);
    }
}
