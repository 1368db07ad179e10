// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthRefundQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthRefundQueryRequest extends GenerateRequest<AliFundAuthRefundQueryResponse> {
    private String aliOrderPayNum;
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String outOrderPayNum;
    private String outOrderRefundNum;

    @Override
    public AliFundAuthRefundQueryResponse answer() {
        PolyGateway.Order o = PolyGateway.byRefund(outOrderRefundNum);
        return PolyGateway.answer(AliFundAuthRefundQueryResponse.class, PolyGateway.fields("outOrderRefundNum", outOrderRefundNum,
                "outOrderPayNum", o.getOrderNumber(), "refundAmount", o.getRefunds().get(outOrderRefundNum).toPlainString()));
    }
}
