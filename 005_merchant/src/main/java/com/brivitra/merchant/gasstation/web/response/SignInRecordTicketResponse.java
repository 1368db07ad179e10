/*
 * A shift-handover receipt: the user, shift start and end times, three order totals, and a
 * breakdown by payment channel held in nested SummaryList rows; @Data on both classes generates
 * the accessors.
 */
package com.brivitra.merchant.gasstation.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
@ApiModel("交班小票--返回对象")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SignInRecordTicketResponse {

    @ApiModelProperty(value = "用户名称",dataType = "String")
    private String storeUserName;//用户名称

    @ApiModelProperty(value = "上班时间",dataType = "String")
    private String signinDate;//上班时间

    @ApiModelProperty(value = "下班时间",dataType = "String")
    private String signOffDate;//下班时间

    /**
     * Money fields use BigDecimal, unlike the text amounts of the count list, so exact decimal
     * values reach the client.
     */
    @ApiModelProperty(value = "订单金额",dataType = "BigDecimal")
    private BigDecimal totalAmount;//订单金额

    @ApiModelProperty(value = "优惠金额",dataType = "BigDecimal")
    private BigDecimal totalDiscountAmount;//优惠金额

    @ApiModelProperty(value = "实付金额",dataType = "BigDecimal")
    private BigDecimal totalRealPayAmount;//实付金额

    @ApiModelProperty("收银总金额")
    private List<SummaryList> summaryList;

    @Data
    @ApiModel("收银总金额")
    public static class SummaryList{
        @ApiModelProperty(value = "支付渠道名称",dataType = "String")
        private String payEntryName;//支付渠道名称

        @ApiModelProperty(value = "订单笔数",dataType = "Integer")
        private Integer count;//订单笔数

        @ApiModelProperty(value = "订单金额",dataType = "BigDecimal")
        private BigDecimal amount;//订单金额

    }

}
