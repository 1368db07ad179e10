// Stand-in for the maker's polypay library: the gateway client, signed with the merchant's key; the
// gateway runs in process (PolyGateway) and answers each request from the orders it holds.
package com.brivitra.polypay.xingye;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyGateway;

public class PolyModelClient implements PolyClient {

    private final String key;

    public PolyModelClient(String key) {
        this.key = key;
    }

    @Override
    public <T extends GenerateResponse> T execute(GenerateRequest<T> request) {
        T response;
        try {
            if (key == null || key.trim().isEmpty()) {
                throw new PolyGateway.Refused("no signing key");
            }
            response = request.answer();
            response.setIsSuccess("T");
        } catch (PolyGateway.Refused e) {
            try {
                response = request.responseClass().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
            response.setIsSuccess("F");
            response.setErrorCode("FAIL");
            response.setErrorMsg(e.getMessage());
        }
        return response;
    }
}
