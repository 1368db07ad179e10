// Stand-in for the maker's polypay library: what every answer of the payment gateway carries.
package com.brivitra.polypay;

import lombok.Data;

@Data
public class GenerateResponse {
    /** "T" when the gateway took the request, "F" when it refused it. */
    private String isSuccess;
    private String errorCode;
    private String errorMsg;
}
