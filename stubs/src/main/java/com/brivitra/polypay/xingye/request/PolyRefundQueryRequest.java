// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.xingye.response.RefundQueryData;
import com.brivitra.polypay.xingye.response.RefundQueryResponse;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolyRefundQueryRequest extends GenerateRequest<RefundQueryResponse> {
    private String appId;
    private String mch_id;
    private String mch_order_number;

    @Override
    public RefundQueryResponse answer() {
        PolyGateway.Order o = PolyGateway.find(mch_order_number);
        List<RefundQueryData> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : o.getRefunds().entrySet()) {
            RefundQueryData d = new RefundQueryData();
            d.setOut_refund_no(e.getKey());
            d.setRefund_id(o.refundId(e.getKey()));
            d.setRefund_fee(PolyGateway.fen(e.getValue()));
            d.setRefund_status("SUCCESS");
            list.add(d);
        }
        RefundQueryResponse r = PolyGateway.answer(RefundQueryResponse.class, PolyGateway.snake(o));
        r.setRefundQueryDataList(list);
        return r;
    }
}
