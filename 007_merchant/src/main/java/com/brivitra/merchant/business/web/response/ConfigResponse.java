/*
 * Bundles ticketing config, pay-entry and pay-status lists and three Integer settings into one
 * Lombok @Data response object.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.business.ddd.dal.dto.ConfigTicketingInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayStatusDTO;
import lombok.Data;

import java.util.List;

@Data
public class ConfigResponse {
    private ConfigTicketingInfoDTO configTicketing;
    private List<OpenPayEnterDTO> configPayEnter;
    private List<OpenPayStatusDTO> configPayStatus;
    private List<OpenPayStatusDTO> configPayCompleteStatus;
    private List<OpenPayStatusDTO> mbrOrderStatuses;
    /**
     * canUseCoupon, invoice and canUseStoredCard start at 0 rather than null, and keep that value
     * unless a setter changes it.
     */
    private Integer canUseCoupon = 0;
    private Integer invoice = 0;
    private Integer canUseStoredCard = 0;


}
