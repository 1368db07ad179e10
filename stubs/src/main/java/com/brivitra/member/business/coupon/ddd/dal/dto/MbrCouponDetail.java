// Stand-in for the maker's member library: a member coupon as the coupon queries give it.
package com.brivitra.member.business.coupon.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MbrCouponDetail {

    private Long id;
    private String couponNumber;
    private String name;
    private Integer type;
    private BigDecimal amount;
}
