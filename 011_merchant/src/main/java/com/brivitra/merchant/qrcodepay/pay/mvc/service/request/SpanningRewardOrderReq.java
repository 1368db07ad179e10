package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.commons.redis.WeixinToken;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户跨商户打赏请求参数类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SpanningRewardOrderReq {

    //商户用户ID
    private Long storeUserId;
    //获取微信openid的wap页面请求的ip
    private String ip;
    //支付金额(元)
    private BigDecimal totalFee;

    /*
     * getWeixinToken()返回的微信凭证
     */
    private WeixinToken weixinToken;
}
