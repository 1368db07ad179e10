// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.xingye.response.OrderRefundResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolyOrderRefundRequest extends GenerateRequest<OrderRefundResponse> {
    private String appId;
    private String mch_id;
    private String mch_order_number;
    private String mch_refund_no;
    private String op_user_id;
    private String out_trade_no;
    private String refund_channel;
    private Integer refund_fee;
    private Integer total_fee;
    private String transaction_id;

    @Override
    public OrderRefundResponse answer() {
        PolyGateway.Order o = PolyGateway.refund(mch_order_number, mch_refund_no, PolyGateway.ofFen(refund_fee));
        return PolyGateway.answer(OrderRefundResponse.class, PolyGateway.snake(o), "out_refund_no", mch_refund_no, "refund_id", o.refundId(mch_refund_no),
                "refund_fee", PolyGateway.fen(o.getRefunds().get(mch_refund_no)), "coupon_refund_fee", 0, "refund_channel", refund_channel);
    }
}
