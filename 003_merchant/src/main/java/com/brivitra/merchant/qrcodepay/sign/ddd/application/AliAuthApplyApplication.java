/*
 * Exposes the Ali authorization apply step: apply passes the user and ISV ids to AliAuthService
 * and wraps the sign status byte it returns in an AliIsvSignInfo, adding no checks of its own.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.application;

import com.brivitra.merchant.qrcodepay.sign.ddd.application.dto.AliIsvSignInfo;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.AliAuthService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliAuthApplyApplication {

    private static final Logger log = LoggerFactory.getLogger(AliAuthApplyApplication.class);

    @Autowired
    private AliAuthService aliAuthService;

    public AliIsvSignInfo apply(Long userId,Long isvId) {
        // The status byte goes into AliIsvSignInfo exactly as the domain service returns it.
        Byte signStatus = aliAuthService.apply(userId,isvId);
        return new AliIsvSignInfo(signStatus);
    }
}
