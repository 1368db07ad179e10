package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

@Data
public class OrderAllCondition {
    private Integer pageNO;

    private Integer pageSize;
}
