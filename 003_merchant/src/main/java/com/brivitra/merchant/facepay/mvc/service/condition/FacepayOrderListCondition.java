/*
 * Serializable Lombok bean holding order-list filter values (merchantId, orderNumber, status,
 * payType, storeId, string startTime/endTime) plus pageNumber and pageSize, all nullable wrappers.
 */
package com.brivitra.merchant.facepay.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FacepayOrderListCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private String orderNumber;
    private Integer status;
    private Integer payType;
    private String startTime;
    private String endTime;
    private Long storeId;
    private Integer pageNumber;
    private Integer pageSize;
}
