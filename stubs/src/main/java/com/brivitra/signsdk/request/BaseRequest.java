// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request;

import lombok.Data;

/** What every request to the invoice platform carries: the caller's app id and a random string. */
@Data
public class BaseRequest {
    private String appid;
    private String nonceStr;
}
