/*
 * Membership card data holding only a BaseUpdateInfo, not the BaseInfo the coupons use.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 会员卡
 */
@Data
public class MembersCard {
    private BaseUpdateInfo base_info;
}
