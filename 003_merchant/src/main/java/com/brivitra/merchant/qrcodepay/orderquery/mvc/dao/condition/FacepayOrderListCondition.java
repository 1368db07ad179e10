package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

@Data
public class FacepayOrderListCondition {
    private Long merchantId;

    private Integer pageNumber;

    private Integer pageSize;
}
