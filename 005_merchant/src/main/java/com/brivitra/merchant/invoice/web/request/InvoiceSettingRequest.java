/*
 * Request body for a merchant's invoice settings: the master switch, the amount range and the
 * electronic and paper toggles. Lombok @Data generates the accessors that request binding and bean
 * validation use.
 */
package com.brivitra.merchant.invoice.web.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel(value = "发票设置")
@Data
public class InvoiceSettingRequest {

    @NotNull(message = "开关状态不能为空")
    @ApiModelProperty(name = "enable", value = "开关状态 0,开启，1，关闭")
    private String enable;

    /**
     * The amount is a string, and nothing here checks that it is numeric or below maxNum.
     */
    @NotNull(message = "开具发票的最小金额不能为空")
    @ApiModelProperty(name = "minNum", value = "开具发票的最小金额")
    private String minNum;

    @ApiModelProperty(name = "maxNum", value = "开具发票的最大金额")
    private String maxNum;

    @ApiModelProperty(name = "electron", value = "电子发票开关 0:关闭 1:启用")
    private String electron;

    @ApiModelProperty(name = "paper", value = "纸质发票开关 0:关闭 1:启用")
    private String paper;

}
