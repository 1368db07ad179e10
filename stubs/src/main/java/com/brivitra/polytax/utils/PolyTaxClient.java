// Stand-in for the maker's polytax library: client of the cashier-box config/tax platform.
package com.brivitra.polytax.utils;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;

public interface PolyTaxClient {

    <T extends GenerateResponse> T execute(GenerateRequest<T> request);
}
