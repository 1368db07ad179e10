// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakalapolypay.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderCancelResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LakalaOrderCancelRequest extends GenerateRequest<LakalaOrderCancelResponse> {
    private String outOrderNum;

    @Override
    public LakalaOrderCancelResponse answer() {
        return PolyGateway.answer(LakalaOrderCancelResponse.class, PolyGateway.camel(PolyGateway.close(outOrderNum)));
    }
}
