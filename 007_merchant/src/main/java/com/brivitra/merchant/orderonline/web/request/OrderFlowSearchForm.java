/*
 * Request body for a store's bill flow over a time range; store, start and end are all required.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import java.util.Date;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 查询账单流水表单
 */
@Data
public class OrderFlowSearchForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;
    /**
     * Jackson reads both bounds with the pattern yyyy-MM-dd HH:mm:ss in GMT+8, so a value without
     * the time part fails to parse.
     */
    @NotNull(message = "开始时间不能为空")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startDate;
    @NotNull(message = "结束时间不能为空")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endDate;
}
