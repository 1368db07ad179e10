// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.mybank.response.MybankOrderRefundResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MybankOrderRefundRequest extends GenerateRequest<MybankOrderRefundResponse> {
    private String appId;
    private String deviceIp;
    private String merchantNum;
    private String nonceStr;
    private String orderNum;
    private String outRefundNum;
    private String refundAmt;

    @Override
    public MybankOrderRefundResponse answer() {
        PolyGateway.Order o = PolyGateway.refund(PolyGateway.find(null, orderNum).getOrderNumber(), outRefundNum, PolyGateway.yuan(refundAmt));
        return PolyGateway.answer(MybankOrderRefundResponse.class, PolyGateway.camel(o), "outRefundNum", outRefundNum,
                "refundAmt", o.getRefunds().get(outRefundNum).toPlainString());
    }
}
