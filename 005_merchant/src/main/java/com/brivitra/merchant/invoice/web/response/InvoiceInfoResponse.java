/*
 * One invoice record returned to the client, with its serial number, title, status, date, type,
 * amount, contact details, taxpayer number and document link. NON_NULL leaves null fields out of
 * the JSON, so a record only shows the values that were filled in.
 */
package com.brivitra.merchant.invoice.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
@ApiModel(value = "发票统计")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceInfoResponse {
    /**
     * 发票流水号
     */
    @ApiModelProperty(name = "serialNo", value = " 发票流水号")
    private String serialNo;

    /**
     * 发票抬头
     */
    @ApiModelProperty(name = "invoiceTitle", value = "发票抬头")
    private String invoiceTitle;

    /**
     * 抬头类型
     */
    @ApiModelProperty(name = "openInVoiceType", value = "抬头类型")
    private String openInVoiceType;



    /**
     * 状态描述
     */
    @ApiModelProperty(name = "statusText", value = "发票状态")
    private String statusText;

    /**
     * 状态
     */
    @ApiModelProperty(name = "status", value = "发票状态编码")
    private byte status;


    /**
     * The date is free text, so its format is whatever the code filling this response writes.
     */
    @ApiModelProperty(name = "invoiceTime", value = "开票日期")
    private String invoiceTime;


    /**
     * 开票类型
     */

    @ApiModelProperty(name = "invoiceType", value = "发票类型")
    private String invoiceType;


    /**
     * 开票金额
     */
    @ApiModelProperty(name = "invoiceAmount", value = "开票金额")
    private BigDecimal invoiceAmount;

    /**
     * 手机号码
     */
    @ApiModelProperty(name = "mobilePhone", value = "手机号码")
    private String mobilePhone;

    /**
     * 邮箱
     */
    @ApiModelProperty(name = "mail", value = "邮箱")
    private String mail;

    /**
     * 纳税人识别号
     */
    @ApiModelProperty(name = "taxNo", value = "纳税人识别号")
    private String taxNo;

    /**
     * When no document link is set this field is null, so NON_NULL drops the key from the output.
     */
    @ApiModelProperty(name = "invoiceURL", value = "发票URL")
    private String invoiceURL;

}
