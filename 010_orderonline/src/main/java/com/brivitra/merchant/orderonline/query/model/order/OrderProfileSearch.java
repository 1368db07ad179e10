package com.brivitra.merchant.orderonline.query.model.order;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Date;

/**
 * The generated constructor takes arguments in field order: storeId, monthStartTime,
 * mondayStartTime, currentTime.
 */
@Data
@AllArgsConstructor
public class OrderProfileSearch {

    private Long storeId;

    //月开始时间
    private Date monthStartTime;
    //周开始时间
    private Date mondayStartTime;

    private Date currentTime;
}
