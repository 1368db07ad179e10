/*
 * Holds one freeze record with its linked order for display: the frozen, paid and thawed amounts,
 * store and cashier names, authorization and order numbers, times and status. Each Byte code for
 * payment entry, type and terminal sits next to a text field, but nothing here derives the text
 * from the code, so whoever fills the object must set both. Lombok's @Data generates accessors,
 * equals, hashCode and toString, and the required flags on @ApiModelProperty only document the
 * API.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class InfoDTO {
    @ApiModelProperty(value = "id", required = true)
    private Long id;
    @ApiModelProperty(value = "商户用户id", required = true)
    private Long merchantUserId;
    @ApiModelProperty(value = "冻结金额", required = true)
    private BigDecimal freezeAmount;
    @ApiModelProperty(value = "门店名称", required = true)
    private String storeName;
    @ApiModelProperty(value = "收银员", required = true)
    private String realname;
    @ApiModelProperty(value = "授权单号", required = true)
    private String authNo;
    @ApiModelProperty(value = "授权单号", required = true)
    private Long freezeTime;
    @ApiModelProperty(value = "授权单号", required = true)
    private Long orderId;
    @ApiModelProperty(value = "订单号", required = true)
    private String orderNumber;
    @ApiModelProperty(value = "支付金额", required = true)
    private BigDecimal realPayAmount;
    @ApiModelProperty(value = "支付时间", required = true)
    private Long payTime;
    @ApiModelProperty(value = "解冻金额", required = true)
    private BigDecimal thawAmount;
    @ApiModelProperty(value = "订单备注", required = true)
    private String note;
    @ApiModelProperty(value = "订单状态 ，整形，0冻结中 1冻结成功 2冻结失败 3已解冻", required = true)
    private Byte status;
    @ApiModelProperty(value = "支付入口", required = true)
    private Byte payEntry;
    @ApiModelProperty(value = "支付入口名称", required = true)
    private String payEntryText;
    @ApiModelProperty(value = "支付方式", required = true)
    private Byte payType;
    @ApiModelProperty(value = "支付方式名称", required = true)
    private String payTypeText;
    @ApiModelProperty(value = "支付终端", required = true)
    private Byte payTerminal;
    @ApiModelProperty(value = "支付终端名称", required = true)
    private String payTerminalText;
}
