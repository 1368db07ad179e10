package com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto;

import lombok.Data;

@Data
public class ApplyPayChannelDto {

    /** 支付通道ID */
    private Integer payChannelId;

    /** 通道名称 */
    private String name;

    /** 签约状态：null 未申请，0 申请中，1 已签约 */
    private Byte isSigned;
}
