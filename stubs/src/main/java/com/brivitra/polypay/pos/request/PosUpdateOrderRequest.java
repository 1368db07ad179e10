// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.pos.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyGateway;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PosUpdateOrderRequest extends GenerateRequest<GenerateResponse> {
    private String appId;
    private String authCode;
    private String batchBillNo;
    private String batchNo;
    private String cardOrg;
    private String lKlAppId;
    private String mchId;
    private String merId;
    private String nonceStr;
    private String orderIdScan;
    private String orderNumber;
    private String payTime;
    private String payTp;
    private String reason;
    private String status;
    private String sysTraceNo;
    private String termId;

    @Override
    public GenerateResponse answer() {
        if ("SUCCESS".equals(status)) {
            PolyGateway.confirm(orderNumber);
        } else if (!"USERPAYING".equals(status)) {
            PolyGateway.close(orderNumber);
        }
        return new GenerateResponse();
    }
}
