/*
 * Payment account settings, holding only the swipe-card configuration.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 支付帐号设置
 */
@Data
public class PayInfo {
    private SwipeCard swipe_card;
}
