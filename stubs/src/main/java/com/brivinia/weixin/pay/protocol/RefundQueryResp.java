// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import java.util.List;
import lombok.Data;

@Data
public class RefundQueryResp {
    private String appid;
    private String cash_fee;
    private String err_code;
    private String fee_type;
    private String mch_id;
    private String out_trade_no;
    private List<RefundData> refundData;
    private String refund_count;
    private String refund_fee;
    private String result_code;
    private String return_code;
    private String settlement_total_fee;
    private String sub_appid;
    private String sub_mch_id;
    private String total_refund_count;
    private String transaction_id;
}
