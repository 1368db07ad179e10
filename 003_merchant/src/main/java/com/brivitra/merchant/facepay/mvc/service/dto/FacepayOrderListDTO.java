/*
 * Serializable Lombok bean for one order-list row: id, orderNumber, storeName, totalFee and
 * realPayFee as BigDecimal amounts, payType, status, and payTime kept as text.
 */
package com.brivitra.merchant.facepay.mvc.service.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FacepayOrderListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String orderNumber;
    private String storeName;
    private BigDecimal totalFee;
    private BigDecimal realPayFee;
    private Integer payType;
    private Integer status;
    private String payTime;
}
