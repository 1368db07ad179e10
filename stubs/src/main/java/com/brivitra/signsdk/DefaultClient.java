// Stand-in for the maker's signsdk library: client of the invoice/signing platform. Each request is signed
// (MD5 with the app secret) and answered by the platform run in process (InvoiceServer), by its server URL.
package com.brivitra.signsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.GenerateResponse;

import java.util.Map;

public class DefaultClient {

    private final String serverUrl;
    private final String secret;

    public DefaultClient(String serverUrl, String secret) {
        this.serverUrl = serverUrl;
        this.secret = secret;
    }

    public <T extends GenerateResponse> T execute(GenerateRequest<T> request) {
        JSONObject params = (JSONObject) JSON.toJSON(request);
        params.remove("responseClass");
        params.remove("serverUrl");
        Map<String, Object> answer;
        try {
            if (secret == null || secret.trim().isEmpty()) {
                throw new PolyGateway.Refused("no app secret");
            }
            params.put("sign", PolyGateway.sign(params, secret));
            answer = InvoiceServer.handle(serverUrl, request.getServerUrl(), params);
            answer.put("success", true);
        } catch (PolyGateway.Refused e) {
            answer = PolyGateway.fields("success", false, "errCode", "FAIL", "errMsg", e.getMessage());
        }
        return PolyGateway.answer(request.getResponseClass(), answer);
    }
}
