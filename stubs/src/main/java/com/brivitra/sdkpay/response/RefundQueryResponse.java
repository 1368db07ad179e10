// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.response;

import java.util.List;
import lombok.Data;

@Data
public class RefundQueryResponse {
    private String errorMsg;
    private String isSuccess;
    private String message;
    private List<RefundQueryData> refundQueryDataList;
    private String status;
}
