/*
 * Request parameters for an Excel download of gas-station shift settlement records; Lombok @Data
 * generates accessors, equals and toString.
 */
package com.brivitra.merchant.gasstation.web.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "加油站-班结Excel下载--请求参数")
@Data
public class ChangeShiftsRecordExcelRequest {

    /**
     * Described values: unset downloads by the settlement filters, 0 a summary, 1 a single record.
     */
    @ApiModelProperty(value = "默认按班结条件下载、0: 汇总、1 ：单条", dataType = "Long")
    private Long recordType;

    @ApiModelProperty(value = "列表id", dataType = "Long")
    private Long recordId;

    @ApiModelProperty(value = "结束时间", dataType = "String")
    private String orderEndDate;

    @ApiModelProperty(value = "开始时间", dataType = "String")
    private String orderStartDate;

    @ApiModelProperty(value = "支付方式", dataType = "Long")
    private Long payEntryType;



}
