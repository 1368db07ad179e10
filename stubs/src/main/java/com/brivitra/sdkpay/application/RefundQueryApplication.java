// Stand-in for the maker's sdkpay library: the refunds of an order.
package com.brivitra.sdkpay.application;

import com.brivitra.polypay.PolyGateway;
import com.brivitra.sdkpay.request.RefundQueryRequest;
import com.brivitra.sdkpay.response.RefundQueryData;
import com.brivitra.sdkpay.response.RefundQueryResponse;

import java.util.ArrayList;
import java.util.List;

public class RefundQueryApplication {

    private static final RefundQueryApplication INSTANCE = new RefundQueryApplication();

    public static RefundQueryApplication getInstance() {
        return INSTANCE;
    }

    public RefundQueryResponse refundSearch(RefundQueryRequest request) {
        RefundQueryResponse resp = SdkBank.call(request, RefundQueryResponse.class, SdkBank::find);
        if ("T".equals(resp.getIsSuccess())) {
            PolyGateway.Order o = PolyGateway.find(request.getOut_trade_no());
            List<RefundQueryData> list = new ArrayList<>();
            for (String refundNo : o.getRefunds().keySet()) {
                RefundQueryData d = new RefundQueryData();
                d.setOut_refund_no(refundNo);
                d.setRefund_fee(PolyGateway.fen(o.getRefunds().get(refundNo)));
                d.setRefund_status("SUCCESS");
                list.add(d);
            }
            resp.setRefundQueryDataList(list);
        }
        return resp;
    }
}
