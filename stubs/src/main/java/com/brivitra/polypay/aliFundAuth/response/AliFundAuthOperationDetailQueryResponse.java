// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthOperationDetailQueryResponse extends GenerateResponse {
    private String aliAuthOperationNum;
    private String amount;
    private String aliAuthOrderNum;
    private String aliTransTime;
    private String freezeAmount;
    private String operationType;
    private String outAuthOperationNum;
    private String outAuthOrderNum;
    private String payAmount;
    private String restAmount;
    private String status;
}
