/*
 * Declares two operations, each turning one command object into one DTO.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.GetMerchantInfoCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.SmilePayInitializeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.GetMerchantInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.SmilePayInitializeDTO;

public interface SmilePayService {

    SmilePayInitializeDTO initialize(SmilePayInitializeCommand command);

    /**
     * Its name ends in DTO, unlike initialize, but both follow the same command-in, DTO-out shape.
     */
    GetMerchantInfoDTO getMerchantInfoDTO(GetMerchantInfoCommand command);
}
