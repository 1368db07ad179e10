/*
 * Holds filter values for picking refund orders to print, with Lombok @Data generating accessors;
 * the Swagger annotations describe the request fields.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class RefundOrderPrintCondition {

    private Long storeId;

    private Long merchantId;

    private Long merchantUserId;

    private Integer userType;

    @ApiModelProperty(value = "退款状态集合",example = "0")
    private List<Byte> refundStatus;

    @ApiModelProperty(value = "开始时间,格式：yyyy-MM-dd HH:mm:ss",example = "2019-05-01 00:00:00")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private String startTime;

    @ApiModelProperty(value = "结束时间,格式：yyyy-MM-dd HH:mm:ss",example = "2019-05-01 00:00:00")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private String endTime;

    @ApiModelProperty(value = "支付方式 0：微信支付,1：支付宝",example = "0")
    private Long payEntry;

    /**
     * Starts false, so detail stays off unless set.
     */
    private Boolean printDetail = false;
}
