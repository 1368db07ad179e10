// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.xingye.response.OrderQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolyOrderQueryRequest extends GenerateRequest<OrderQueryResponse> {
    private String appId;
    private String mch_id;
    private String mch_order_number;

    @Override
    public OrderQueryResponse answer() {
        return PolyGateway.answer(OrderQueryResponse.class, PolyGateway.snake(PolyGateway.find(mch_order_number)), "trade_type", "pay.weixin.micropay");
    }
}
