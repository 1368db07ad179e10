/*
 * Wraps the single base-info section of a cash voucher update; Lombok generates accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 代金券
 */
@Data
public class UdateCash {

    private BaseUpdateInfo base_info;
}
