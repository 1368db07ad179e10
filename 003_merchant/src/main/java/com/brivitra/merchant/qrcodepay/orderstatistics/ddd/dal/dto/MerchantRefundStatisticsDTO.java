/*
 * Carries four refund totals for a refund list summary, with the count as a Long and the amounts
 * as BigDecimal. Lombok @Data generates the accessors, and Swagger labels each field in the API
 * docs.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
@ApiModel("退款列表统计")
public class MerchantRefundStatisticsDTO {
    @ApiModelProperty("退款笔数")
    private Long totalRefundCount;
    @ApiModelProperty("退款金额")
    private BigDecimal totalRefundAmount;
    /**
     * Labelled as the actually refunded amount and kept apart from totalRefundAmount; nothing here
     * derives one from the other.
     */
    @ApiModelProperty("实退金额")
    private BigDecimal totalRefundMerchantAmount;
    @ApiModelProperty("退回手续费")
    private BigDecimal totalRefundServiceFee;
}
