// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.pos.request;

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
public class PosCrateOrderRequest extends GenerateRequest<GenerateResponse> {
    private BigDecimal amount;
    private String appId;
    private String mchId;
    private String nonceStr;
    private String orderNumber;
    private String terminalNumber;

    @Override
    public GenerateResponse answer() {
        PolyGateway.open(orderNumber, amount, terminalNumber);
        return new GenerateResponse();
    }
}
