// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.mybank.response.MybankOrderQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MybankOrderQueryRequest extends GenerateRequest<MybankOrderQueryResponse> {
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String orderNum;
    private String outOrderNum;

    @Override
    public MybankOrderQueryResponse answer() {
        return PolyGateway.answer(MybankOrderQueryResponse.class, PolyGateway.camel(PolyGateway.find(outOrderNum, orderNum)), "credit", "N");
    }
}
