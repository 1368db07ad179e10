/*
 * Wraps the single base-info section of a group-buy coupon update; Lombok generates accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 团购券
 */
@Data
public class UdateGroupon {

    private BaseUpdateInfo base_info;
}
