/*
 * Response body for one row of an invoice list, carrying the invoice's identifiers, title, dates,
 * amount, contact phone, store and status. Lombok generates the accessors, and Jackson leaves out
 * any field that is null, so absent data disappears from the JSON.
 */
package com.brivitra.merchant.invoice.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;

/**
 *  发票列表
 */
@ApiModel("发票列表")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class InvoiceListResponse {

    @ApiModelProperty(value = "开票流水号", name = "serialNo")
    private String serialNo;

    @ApiModelProperty(value = "发票抬头", name = "invoiceTitle")
    private String invoiceTitle;

    @ApiModelProperty(value = "申请日期", name = "applyDate")
    private String applyDate;

    @ApiModelProperty(value = "开票日期", name = "invoiceDate")
    private String invoiceDate;

    @ApiModelProperty(value = "开票金额", name = "invoiceAmount")
    private BigDecimal invoiceAmount;

    @ApiModelProperty(value = "联系人手机", name = "phone")
    private String phone;

    @ApiModelProperty(value = "发票号码", name = "invoiceNo")
    private String invoiceNo;

    @ApiModelProperty(value = "门店名称", name = "storeName")
    private String storeName;

    /**
     * Because this is a primitive byte it can never be null, so the NON_NULL rule never drops it
     * and an unset status is sent as 0.
     */
    @ApiModelProperty(value = "发票状态编码", name = "status")
    private byte status;

    @ApiModelProperty(value = "发票状态", name = "statusText")
    private String statusText;
}
