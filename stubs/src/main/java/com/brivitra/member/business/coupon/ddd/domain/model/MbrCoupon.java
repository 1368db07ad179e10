// Stand-in for the maker's member library: a member coupon (kind, amount, limits, when it may be used).
package com.brivitra.member.business.coupon.ddd.domain.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class MbrCoupon {

    private Long id;
    private String couponNumber;
    private Long merchantId;
    private String name;
    private CouponType type;
    private BigDecimal amount;
    private BigDecimal miniExpendLimit;
    private ValidType validType;
    private Date validTimeStart;
    private Date validTimeEnd;
    private String useTimeWeek;
    private String useTimeDay;
    private String remark;
    private String logo;
    private Integer claimedTime;
}
