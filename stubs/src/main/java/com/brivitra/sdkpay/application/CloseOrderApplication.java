// Stand-in for the maker's sdkpay library: closes an order.
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.CloseOrderRequest;
import com.brivitra.sdkpay.response.CloseOrderResponse;

public class CloseOrderApplication {

    private static final CloseOrderApplication INSTANCE = new CloseOrderApplication();

    public static CloseOrderApplication getInstance() {
        return INSTANCE;
    }

    public CloseOrderResponse closeOrder(CloseOrderRequest request) {
        return SdkBank.call(request, CloseOrderResponse.class, r -> PolyGateway.close(SdkBank.find(r).getOrderNumber()));
    }
}
