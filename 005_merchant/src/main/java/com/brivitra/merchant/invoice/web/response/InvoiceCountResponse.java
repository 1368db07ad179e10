/*
 * Invoice statistics response: counts of positive and negative invoices issued and their tax and
 * amount totals, each for today and for the month so far. Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.brivitra.merchant.invoice.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
@ApiModel(value = "发票统计")
public class InvoiceCountResponse {

    @ApiModelProperty(name = "todaySuccessTotal", value = "今日正数发票开具张数")
    private int todaySuccessTotal;

    /**
     * The name says "fail", but the annotation defines this as today's count of negative invoices.
     * The month field below works the same way.
     */
    @ApiModelProperty(name = "todayFailTotal", value = "今日负数发票开具张数")
    private int todayFailTotal;

    @ApiModelProperty(name = "monthSuccessTotal", value = "本月累计正数发票开具张数")
    private int monthSuccessTotal;

    @ApiModelProperty(name = "monthFailTotal", value = "本月累计负数发票开具张数")
    private int monthFailTotal;

    /**
     * The count fields are int and default to 0 when unset. The BigDecimal totals default to null,
     * so callers must handle a missing total.
     */
    @ApiModelProperty(name = "todayTaxTotal", value = "今日合计税额")
    private BigDecimal todayTaxTotal;

    @ApiModelProperty(name = "todayInvoiceTotal", value = "今日开票金额")
    private BigDecimal todayInvoiceTotal;

    @ApiModelProperty(name = "monthTaxTotal", value = "本月累计税额")
    private BigDecimal monthTaxTotal;

    @ApiModelProperty(name = "monthInvoiceTotal", value = " 本月累计开票金额")
    private BigDecimal monthInvoiceTotal;


}
