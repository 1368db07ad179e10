// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.response;

import lombok.Data;

@Data
public class RefundQueryData {
    private String out_refund_no;
    private Integer refund_fee;
    private String refund_status;
}
