// Stand-in for the maker's member library: a coupon a member holds, with its code and whether it was used.
package com.brivitra.member.business.coupon.ddd.domain.model;

import java.util.Date;
import lombok.Data;

@Data
public class MbrHasCoupon {

    private Long id;
    private Long couponId;
    private Long memberId;
    private Long merchantId;
    private String verifyCode;
    private VerifyStatus verifyStatus;
    private Date verifyTime;
    private Date claimTime;
    private String note;
}
