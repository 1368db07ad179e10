// Stand-in for the maker's member library: the outcome of a member payment.
package com.brivitra.member.stored.ddd.application.dto;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class MbrPayOrderResult {

    private Long orderId;
    private String orderNumber;
    private Integer payStatus;
    private Date payTime;
    private BigDecimal totalFee;
    private BigDecimal discountFee;
    private BigDecimal realPayFee;
    private Long score;
    private String mobile;
    private BigDecimal availableBalance;
    private Long availableScore;
}
