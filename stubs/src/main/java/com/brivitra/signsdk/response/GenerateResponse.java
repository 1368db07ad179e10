// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.response;

import lombok.Data;

/** What every answer of the invoice platform carries. */
@Data
public class GenerateResponse {
    private Boolean success;
    private String errCode;
    private String errMsg;
}
