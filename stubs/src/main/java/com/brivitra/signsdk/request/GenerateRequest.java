// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request;

import com.brivitra.signsdk.response.GenerateResponse;

/** A request to the invoice platform: the path it is sent to and the type of its answer. */
public interface GenerateRequest<T extends GenerateResponse> {

    Class<T> getResponseClass();

    String getServerUrl();
}
