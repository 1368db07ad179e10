/*
 * Order placement form from the mini-program, carrying only the headcount and a note.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 小程序下单表单（门店、桌台、购物车取自登录信息）
 */
@Data
public class WXAppOrderAddForm {

    /**
     * peopleCount has no constraint and may be null. orderNote is at most 255 characters when set.
     */
    private Integer peopleCount;

    @Size(max = 255, message = "订单描述不能超过255位")
    private String orderNote;
}
