// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakala.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyGateway;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LakalaOrderRefundCallbackRequest extends GenerateRequest<GenerateResponse> {
    private String appId;
    private String mchId;
    private String orderNumber;
    private String reason;
    private String refundOrderNumber;

    @Override
    public GenerateResponse answer() {
        PolyGateway.Order o = PolyGateway.byRefund(refundOrderNumber);
        if (!o.getOrderNumber().equals(orderNumber)) {
            throw new PolyGateway.Refused("refund " + refundOrderNumber + " is not of order " + orderNumber);
        }
        return new GenerateResponse();
    }
}
