// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliauth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliauth.response.AliFundAuthConfirmSignResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthConfirmSignRequest extends GenerateRequest<AliFundAuthConfirmSignResponse> {
    private String appId;
    private String merchantNum;
    private String nonceStr;

    @Override
    public AliFundAuthConfirmSignResponse answer() {
        if (merchantNum == null || merchantNum.trim().isEmpty()) {
            throw new PolyGateway.Refused("merchantNum is required");
        }
        return new AliFundAuthConfirmSignResponse();
    }
}
