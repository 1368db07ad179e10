// Stand-in for the maker's sdkpay library: queries an order.
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.OrderQueryRequest;
import com.brivitra.sdkpay.response.OrderQueryResponse;

public class OrderQueryApplication {

    private static final OrderQueryApplication INSTANCE = new OrderQueryApplication();

    public static OrderQueryApplication getInstance() {
        return INSTANCE;
    }

    public OrderQueryResponse query(OrderQueryRequest request) {
        return SdkBank.call(request, OrderQueryResponse.class, SdkBank::find);
    }
}
