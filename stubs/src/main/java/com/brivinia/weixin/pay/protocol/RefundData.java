// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class RefundData {
    private String couponRefundData;
    private String coupon_refund_count;
    private String coupon_refund_fee;
    private String out_refund_no;
    private String refund_channel;
    private String refund_fee;
    private String refund_id;
    private String refund_status;
    private String settlement_refund_fee;
}
