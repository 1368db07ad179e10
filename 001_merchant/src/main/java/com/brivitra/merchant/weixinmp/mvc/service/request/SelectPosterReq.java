package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.Data;

/**
 * 选择台卡Req
 */
@Data
public class SelectPosterReq {

    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 支付入口
     */
    private Byte payEntry;

}
