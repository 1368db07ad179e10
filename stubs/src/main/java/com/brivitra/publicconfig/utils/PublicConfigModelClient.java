// Stand-in for the maker's publicconfig library: the config service client, signed with the app's secret;
// the service runs in process (PublicConfigServer) and answers each request from the configs it holds.
package com.brivitra.publicconfig.utils;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.polypay.PolyGateway;

public class PublicConfigModelClient implements PublicConfigClient {

    private final String appSecret;

    public PublicConfigModelClient(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public <T extends GenerateResponse> T execute(GenerateRequest<T> request) {
        T response;
        try {
            if (appSecret == null || appSecret.trim().isEmpty()) {
                throw new PolyGateway.Refused("no app secret");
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

    @Override
    public <T extends GenerateResponse> T inputStreamExecute(GenerateRequest<T> request) {
        return execute(request);
    }
}
