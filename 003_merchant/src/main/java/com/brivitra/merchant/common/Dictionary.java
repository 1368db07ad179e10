/*
 * Holds shared lookup tables as static fields. They map order status codes, payment type codes and
 * user enable codes to display labels, and turn gateway trade state strings into the same order
 * status codes. Each map is built once at class load time with an anonymous HashMap subclass and
 * is left mutable. Two concurrent maps hold provider settings by id for other code to fill and
 * read.
 */
package com.brivitra.merchant.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 订单状态、支付方式与服务商配置的字典
 */
public class Dictionary {

    // 订单状态，与 PayOrder.Status 的编码一致
    public static final Byte PAY_WAIT = 0;
    public static final Byte PAY_SUCCESS = 1;
    public static final Byte PAY_UNDO = 2;
    public static final Byte PAY_REFUND = 3;
    public static final Byte PAY_FAILD = 4;
    public static final Byte PAY_PART_REFUND = 5;
    public static final Byte PAY_CLOSE = 6;

    /**
     * Keys are Byte objects, and Byte.equals compares by value, so ORDER_STATUS.get((byte) 1)
     * finds the paid label. ORDER_STATUS.get(1) returns null, because the literal boxes to an
     * Integer.
     */
    public static final Map<Byte, String> ORDER_STATUS = new HashMap<Byte, String>() {
        {
            put(PAY_WAIT, "未支付");
            put(PAY_SUCCESS, "已支付");
            put(PAY_UNDO, "已撤销");
            put(PAY_REFUND, "已退款");
            put(PAY_FAILD, "支付失败");
            put(PAY_PART_REFUND, "部分退款");
            put(PAY_CLOSE, "已关闭");
        }
    };

    // 支付方式
    public static final Byte WX_PAY_TYPE = 0;
    /**
     * Code 2 has no payment type, so wxPayType.get((byte) 2) returns null.
     */
    public static final Byte ALI_PAY_TYPE = 1;
    public static final Byte BEST_PAY_TYPE = 3;

    /**
     * Holds all three payment labels, not only the first one, keyed by the Byte constants above.
     */
    public static final Map<Byte, String> wxPayType = new HashMap<Byte, String>() {
        {
            put(WX_PAY_TYPE, "微信支付");
            put(ALI_PAY_TYPE, "支付宝");
            put(BEST_PAY_TYPE, "翼支付");
        }
    };

    /**
     * 0 maps to the enabled label and 1 to the disabled label. Keys must be Byte values, as with
     * the other maps.
     */
    public static final Map<Byte, String> USER_ENABLE = new HashMap<Byte, String>() {
        {
            put((byte) 0, "启用");
            put((byte) 1, "禁用");
        }
    };

    // 服务商配置缓存，启动任务按 id 装入
    public static final Map<Long, MerchantWXIsvCommon> WXIsv = new ConcurrentHashMap<>();
    public static final Map<Long, AgentAliIsvCommon> AliIsv = new ConcurrentHashMap<>();

    /**
     * 支付宝交易状态
     */
    public static Byte getALiPayStatus(String tradeStatus) {
        // Checked first because a switch on a null String throws NullPointerException; a null
        // state counts as failed.
        if (tradeStatus == null) {
            return PAY_FAILD;
        }
        // Matching is exact and case-sensitive. "TRADE_SUCCESS" and "TRADE_FINISHED" both give 1,
        // "TRADE_CLOSED" gives 6, and any other text, such as "trade_success", gives 4.
        switch (tradeStatus) {
            case "WAIT_BUYER_PAY":
                return PAY_WAIT;
            case "TRADE_SUCCESS":
            case "TRADE_FINISHED":
                return PAY_SUCCESS;
            case "TRADE_CLOSED":
                return PAY_CLOSE;
            default:
                return PAY_FAILD;
        }
    }

    /**
     * 微信交易状态
     */
    public static Byte getWXPayStatus(String tradeState) {
        // A null state would make the switch throw, so it is mapped to failed up front.
        if (tradeState == null) {
            return PAY_FAILD;
        }
        // "NOTPAY" and "USERPAYING" both count as waiting (0), and "REFUND" gives 3, never the
        // partial refund code 5. Unknown text gives 4.
        switch (tradeState) {
            case "SUCCESS":
                return PAY_SUCCESS;
            case "REFUND":
                return PAY_REFUND;
            case "NOTPAY":
            case "USERPAYING":
                return PAY_WAIT;
            case "CLOSED":
                return PAY_CLOSE;
            case "REVOKED":
                return PAY_UNDO;
            default:
                return PAY_FAILD;
        }
    }

    /**
     * 兴业交易状态，与微信的状态名相同
     */
    public static Byte getXingYePayStatus(String tradeState) {
        // Delegates fully, so any change to the WeChat mapping changes this result as well.
        return getWXPayStatus(tradeState);
    }
}
