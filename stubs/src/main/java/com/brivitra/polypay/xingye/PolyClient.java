// Stand-in for the maker's polypay library: the client of the aggregated payment gateway.
package com.brivitra.polypay.xingye;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;

public interface PolyClient {
    <T extends GenerateResponse> T execute(GenerateRequest<T> request);
}
