// Stand-in for the maker's member library: a member order row.
package com.brivitra.member.business.stored.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class InMbrOrder {

    private Long id;
    private String orderNumber;
    private String orderPayNumber;
    private Long memberId;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private Long storeUserId;
    private Integer type;
    private Integer payEntry;
    private Integer payType;
    private Integer status;
    private BigDecimal orderAmount;
    private BigDecimal discountAmount;
    private BigDecimal realPayAmount;
    private Long rechargeRuleId;
    private Date paidTime;
}
