// Stand-in for the maker's polytax library: the platform client, signed with the app's secret; it runs the
// publicconfig requests on the same in-process config service (PublicConfigServer) as PublicConfigModelClient.
package com.brivitra.polytax.utils;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.publicconfig.utils.PublicConfigModelClient;

public class PolyTaxModelClient implements PolyTaxClient {

    private final PublicConfigModelClient client;

    public PolyTaxModelClient(String appSecret) {
        this.client = new PublicConfigModelClient(appSecret);
    }

    @Override
    public <T extends GenerateResponse> T execute(GenerateRequest<T> request) {
        return client.execute(request);
    }
}
