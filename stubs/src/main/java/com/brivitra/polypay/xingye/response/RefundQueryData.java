// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.response;

import lombok.Data;

@Data
public class RefundQueryData {
    private String out_refund_no;
    private Integer refund_fee;
    private String refund_id;
    private String refund_status;
}
