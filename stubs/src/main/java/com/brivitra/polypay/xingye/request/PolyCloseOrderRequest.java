// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.xingye.response.CloseOrderResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolyCloseOrderRequest extends GenerateRequest<CloseOrderResponse> {
    private String appId;
    private String mch_id;
    private String mch_order_number;

    @Override
    public CloseOrderResponse answer() {
        return PolyGateway.answer(CloseOrderResponse.class, PolyGateway.snake(PolyGateway.close(mch_order_number)));
    }
}
