// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.mybank.response.MybankOrderRefundQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MybankOrderRefundQueryRequest extends GenerateRequest<MybankOrderRefundQueryResponse> {
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String orderNum;
    private String outRefundNum;

    @Override
    public MybankOrderRefundQueryResponse answer() {
        PolyGateway.Order o = PolyGateway.byRefund(outRefundNum);
        return PolyGateway.answer(MybankOrderRefundQueryResponse.class, PolyGateway.camel(o), "outRefundNum", outRefundNum,
                "refundAmt", o.getRefunds().get(outRefundNum).toPlainString(), "refundTime", PolyGateway.time(new java.util.Date(), "yyyy-MM-dd HH:mm:ss"));
    }
}
