// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.response;

import com.brivitra.polypay.GenerateResponse;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthRefundResponse extends GenerateResponse {
    private String aliOrderPayNum;
    private String fundChange;
    private String merchantNum;
    private String outOrderPayNum;
    private String outOrderRefundNum;
    private String payerLogonId;
    private String payerUserId;
    private String realRefundAmount;
    private List<RefundBillList> refundBillList;
    private String refundTime;
    private String storeName;
    private String totalRefundAmount;
}
