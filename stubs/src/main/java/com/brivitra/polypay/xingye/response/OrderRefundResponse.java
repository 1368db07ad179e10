// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class OrderRefundResponse extends GenerateResponse {
    private String coupon_refund_fee;
    private String err_msg;
    private String message;
    private String out_refund_no;
    private String out_trade_no;
    private String refund_channel;
    private String refund_fee;
    private String refund_id;
    private String result_code;
    private String status;
    private String transaction_id;
}
