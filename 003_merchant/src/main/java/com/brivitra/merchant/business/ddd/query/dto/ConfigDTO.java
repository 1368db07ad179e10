/*
 * Bundles one ticketing configuration with pay entry and pay status lists into a single query
 * result; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import com.brivitra.merchant.business.ddd.dal.dto.ConfigTicketingInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayStatusDTO;
import lombok.Data;

import java.util.List;

@Data
public class ConfigDTO {

    private ConfigTicketingInfoDTO configTicketing;

    private List<OpenPayEnterDTO> configPayEnter;

    private List<OpenPayStatusDTO> configPayStatus;

    /**
     * Same element type as configPayStatus, but held as a separate list.
     */
    private List<OpenPayStatusDTO> configPayCompleteStatus;
}
