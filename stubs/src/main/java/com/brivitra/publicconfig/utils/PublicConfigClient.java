// Stand-in for the maker's publicconfig library: the client of the cashier-box config service.
package com.brivitra.publicconfig.utils;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;

public interface PublicConfigClient {

    <T extends GenerateResponse> T execute(GenerateRequest<T> request);

    /** Sends a request that carries a file. */
    <T extends GenerateResponse> T inputStreamExecute(GenerateRequest<T> request);
}
