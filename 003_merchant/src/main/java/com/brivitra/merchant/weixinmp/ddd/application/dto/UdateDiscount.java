/*
 * Wraps the single base-info section of a discount coupon update; Lombok generates accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 折扣券
 */
@Data
public class UdateDiscount {

    private BaseUpdateInfo base_info;
}
