// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakala.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyGateway;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LakalaOrderRefundRequest extends GenerateRequest<GenerateResponse> {
    private String appId;
    private String mchId;
    private String orderNumber;
    private BigDecimal refundAmount;
    private String refundOrderNumber;

    @Override
    public GenerateResponse answer() {
        PolyGateway.refund(orderNumber, refundOrderNumber, refundAmount);
        return new GenerateResponse();
    }
}
