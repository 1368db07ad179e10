// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakalapolypay.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderGetResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LakalaOrderGetRequest extends GenerateRequest<LakalaOrderGetResponse> {
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String outOrderNum;
    private String payChannel;

    @Override
    public LakalaOrderGetResponse answer() {
        return PolyGateway.answer(LakalaOrderGetResponse.class, PolyGateway.camel(PolyGateway.find(outOrderNum)), "payChlDesc", payChannel);
    }
}
