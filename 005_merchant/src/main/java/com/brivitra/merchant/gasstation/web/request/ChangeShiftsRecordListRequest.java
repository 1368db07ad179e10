/*
 * Paged query parameters for the gas-station shift settlement statistics list, adding a query
 * type, a string date range and a payment-method code to PageRequest's paging fields.
 */
package com.brivitra.merchant.gasstation.web.request;

import com.brivitra.commons.request.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Because callSuper is false, equals, hashCode and toString leave out the inherited paging fields.
 */
@ApiModel(value = "加油站-班结记录-统计列表--请求参数")
@Data
@ToString(callSuper = false)
@EqualsAndHashCode(callSuper = false)
public class ChangeShiftsRecordListRequest extends PageRequest{

    @ApiModelProperty(value = "默认按班结查询", dataType = "Long")
    private Long queryType;

    @ApiModelProperty(value = "结束时间", dataType = "String")
    private String orderEndDate;

    @ApiModelProperty(value = "开始时间", dataType = "String")
    private String orderStartDate;

    @ApiModelProperty(value = "支付方式", dataType = "Long")
    private Long payEntryType;



}
