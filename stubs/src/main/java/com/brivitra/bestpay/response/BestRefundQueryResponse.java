// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import java.util.List;

import lombok.Data;

@Data
public class BestRefundQueryResponse {
    private boolean success;
    private String errorMsg;
    private List<BestRefundQueryDTO> result;
}
