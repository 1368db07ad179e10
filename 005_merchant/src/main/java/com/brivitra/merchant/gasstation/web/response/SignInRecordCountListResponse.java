/*
 * A flat row for a shift-handover summary list, pairing a user with one off-duty time and an order
 * total; Lombok @Data generates the accessors.
 */
package com.brivitra.merchant.gasstation.web.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("加油站-交班记录-统计列表--返回对象")
public class SignInRecordCountListResponse {

    @ApiModelProperty(value = "列表Id",dataType = "Long")
    private Long id;

    @ApiModelProperty(value = "用户ID",dataType = "Long")
    private Long storeUserId;//用户ID

    @ApiModelProperty(value = "用户名称",dataType = "String")
    private String storeUserName;//用户名称

    /**
     * Time and amount are plain text, so whatever format the caller sets is sent unchanged.
     */
    @ApiModelProperty(value = "下班时间",dataType = "String")
    private String offlineDate;//下班时间

    @ApiModelProperty(value = "订单金额",dataType = "String")
    private String totalAmount;//订单金额

}
