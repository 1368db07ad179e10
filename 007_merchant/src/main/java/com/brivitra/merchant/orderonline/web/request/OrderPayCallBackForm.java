/*
 * Binds a mini-program payment result notification.
 */
package com.brivitra.merchant.orderonline.web.request;

import lombok.Data;

/**
 * 小程序支付结果通知表单（参数名与通知一致）
 */
@Data
public class OrderPayCallBackForm {

    private String code;
    /**
     * The snake-case names match the notification's parameter names so that binding fills them. No
     * field here is validated.
     */
    private String trade_state;
    private String out_trade_no;
    private String trade_id;
    private String err_msg;
    private String pay_time;
    private String attach;
    private String type;
    private String openid;
    private Long storeId;
    private Long tableId;
    private Long cartId;
}
