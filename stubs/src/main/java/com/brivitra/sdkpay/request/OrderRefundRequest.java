// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.request;

import lombok.Data;

@Data
public class OrderRefundRequest {
    private String mch_id;
    private String op_user_id;
    private String out_refund_no;
    private String out_trade_no;
    private String refund_channel;
    private Integer refund_fee;
    private String SECURITY_KEY;
    private String service;
    private String sign_agentno;
    private Integer total_fee;
    private String URL;
    private String version;
}
