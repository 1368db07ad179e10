/*
 * Wraps the single base-info section of a general coupon update; Lombok generates accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 通用券
 */
@Data
public class UdateGeneralCoupon {

    private BaseUpdateInfo base_info;
}
