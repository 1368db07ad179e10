// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.response;

import lombok.Data;

@Data
public class OrderRefundResponse {
    private String coupon_refund_fee;
    private String err_msg;
    private String errorMsg;
    private String isSuccess;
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
