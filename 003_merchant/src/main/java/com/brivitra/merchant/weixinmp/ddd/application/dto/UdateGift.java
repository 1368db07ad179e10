/*
 * Wraps the single base-info section of a special ticket update; Lombok generates accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 特殊票券
 */
@Data
public class UdateGift {

    private BaseUpdateInfo base_info;
}
