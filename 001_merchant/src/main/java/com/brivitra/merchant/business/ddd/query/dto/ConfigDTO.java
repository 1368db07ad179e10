/*
 * Bundles a user's ticket configuration with cashier payment-entry, status and completion-status
 * settings into one object; both status lists reuse the OpenPayStatusDTO type.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import com.brivitra.merchant.common.dto.OpenPayEnterDTO;
import com.brivitra.merchant.common.dto.OpenPayStatusDTO;
import lombok.Data;

import java.util.List;

@Data
public class ConfigDTO {

    //用户配置小票
    private ConfigTicketingInfoDTO configTicketing;
    //收银支付配置
    private List<OpenPayEnterDTO> configPayEnter;
    //收银状态配置
    private List<OpenPayStatusDTO> configPayStatus;
    //收银完成配置状态
    private List<OpenPayStatusDTO> configPayCompleteStatus;


}
