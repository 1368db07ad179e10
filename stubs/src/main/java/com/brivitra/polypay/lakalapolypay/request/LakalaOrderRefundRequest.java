// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakalapolypay.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderRefundResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LakalaOrderRefundRequest extends GenerateRequest<LakalaOrderRefundResponse> {
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String outOrderNum;
    private String outRefundNum;
    private String payChannel;
    private String txnAmt;

    @Override
    public LakalaOrderRefundResponse answer() {
        PolyGateway.Order o = PolyGateway.refund(outOrderNum, outRefundNum, PolyGateway.yuan(txnAmt));
        return PolyGateway.answer(LakalaOrderRefundResponse.class, PolyGateway.camel(o), "outRefundNum", outRefundNum,
                "refundNum", o.refundId(outRefundNum), "refundAmt", o.getRefunds().get(outRefundNum).toPlainString());
    }
}
