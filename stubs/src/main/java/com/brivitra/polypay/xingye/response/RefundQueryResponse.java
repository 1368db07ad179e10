// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.response;

import com.brivitra.polypay.GenerateResponse;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RefundQueryResponse extends GenerateResponse {
    private String message;
    private List<RefundQueryData> refundQueryDataList;
    private String status;
}
