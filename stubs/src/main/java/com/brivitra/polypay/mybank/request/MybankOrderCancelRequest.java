// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.mybank.response.MybankOrderCancelResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MybankOrderCancelRequest extends GenerateRequest<MybankOrderCancelResponse> {
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String orderNum;

    @Override
    public MybankOrderCancelResponse answer() {
        return PolyGateway.answer(MybankOrderCancelResponse.class, PolyGateway.camel(PolyGateway.close(PolyGateway.find(null, orderNum).getOrderNumber())));
    }
}
