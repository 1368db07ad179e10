/*
 * Request body for a paged order search in a store.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonFormat;
import java.util.Date;
import java.util.List;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 查询订单列表表单
 */
@Data
public class OrderSearchForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;
    /**
     * Both dates use the yyyy-MM-dd HH:mm:ss pattern in GMT+8, and either bound may be null. Only
     * storeId is required in this form.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startDate;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endDate;
    private Long userId;
    private String orderNumber;
    private List<String> orderStatusList;
    /**
     * Paging parameters travel in the shared Page type.
     */
    private Page page;
}
