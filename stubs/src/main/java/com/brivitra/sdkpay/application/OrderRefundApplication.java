// Stand-in for the maker's sdkpay library: refunds an order.
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.OrderRefundRequest;
import com.brivitra.sdkpay.response.OrderRefundResponse;

public class OrderRefundApplication {

    private static final OrderRefundApplication INSTANCE = new OrderRefundApplication();

    public static OrderRefundApplication getInstance() {
        return INSTANCE;
    }

    public OrderRefundResponse refund(OrderRefundRequest request) {
        return SdkBank.call(request, OrderRefundResponse.class, r -> PolyGateway.refund(SdkBank.find(r).getOrderNumber(), r.getString("out_refund_no"), PolyGateway.ofFen(r.getString("refund_fee"))), "out_refund_no", request.getOut_refund_no(), "refund_fee", request.getRefund_fee());
    }
}
