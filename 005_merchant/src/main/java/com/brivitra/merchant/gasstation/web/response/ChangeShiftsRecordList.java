/*
 * One row of the shift settlement statistics list: a record id, a string time window, BigDecimal
 * totals for received payments, discounts, top-ups and bonus amounts, and integer totals of points
 * granted and spent.
 */
package com.brivitra.merchant.gasstation.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@ApiModel(value = "加油站-班结记录-统计列表--返回参数")
@Data
public class ChangeShiftsRecordList {

    @ApiModelProperty(value = "默认按班结查询", dataType = "Long")
    private Long id;

    @ApiModelProperty(value = "开始时间", dataType = "String")
    private String orderStartDate;

    @ApiModelProperty(value = "结束时间", dataType = "String")
    private String orderEndDate;

    /**
     * BigDecimal keeps money amounts as exact decimals, without floating-point rounding.
     */
    @ApiModelProperty(value = "实收总额", dataType = "BigDecimal")
    private BigDecimal totalRealPayAmount;

    @ApiModelProperty(value = "优惠总额", dataType = "BigDecimal")
    private BigDecimal totalDiscountAmount;

    @ApiModelProperty(value = "充值总额", dataType = "BigDecimal")
    private BigDecimal topupAmount;

    @ApiModelProperty(value = "赠送金额", dataType = "BigDecimal")
    private BigDecimal freeAmount;

    /**
     * Points totals are whole numbers held as Integer, unlike the monetary BigDecimal fields.
     */
    @ApiModelProperty(value = "赠送积分总额", dataType = "BigDecimal")
    private Integer pointsAmount;

    @ApiModelProperty(value = "消耗积分总额", dataType = "BigDecimal")
    private Integer payPointsAmount;

}
