// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.request;

import lombok.Data;

@Data
public class OrderQueryRequest {
    private String mch_id;
    private String out_trade_no;
    private String SECURITY_KEY;
    private String service;
    private String sign_agentno;
    private String URL;
    private String version;
}
