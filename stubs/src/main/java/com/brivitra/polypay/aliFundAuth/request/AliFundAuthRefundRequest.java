// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.FundAuths;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthRefundResponse;
import com.brivitra.polypay.aliFundAuth.response.RefundBillList;
import java.math.BigDecimal;
import java.util.Collections;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthRefundRequest extends GenerateRequest<AliFundAuthRefundResponse> {
    private String aliOrderPayNum;
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String outOrderPayNum;
    private String outOrderRefundNum;
    private String refundAmount;
    private String refundReason;

    @Override
    public AliFundAuthRefundResponse answer() {
        PolyGateway.Order o = PolyGateway.refund(PolyGateway.find(outOrderPayNum, aliOrderPayNum).getOrderNumber(), outOrderRefundNum, PolyGateway.yuan(refundAmount));
        BigDecimal refunded = o.getRefunds().get(outOrderRefundNum);
        RefundBillList bill = new RefundBillList();
        bill.setAmount(refunded.toPlainString());
        bill.setRealAmount(refunded.toPlainString());
        bill.setFundChannel("ALIPAYACCOUNT");
        AliFundAuthRefundResponse r = PolyGateway.answer(AliFundAuthRefundResponse.class, PolyGateway.fields("aliOrderPayNum", o.getTradeNo(), "outOrderPayNum", o.getOrderNumber(), "totalAmount", o.getAmount().toPlainString(),
                "receiptAmount", o.getAmount().toPlainString(), "buyerPayAmount", o.getAmount().toPlainString(), "payerPayAmount", o.getAmount().toPlainString(),
                "invoiceAmount", o.getAmount().toPlainString(), "pointAmount", "0.00", "payerUserId", o.getPayer(), "payerLogonId", o.getPayer(),
                "payTime", o.getPayTime() == null ? null : String.valueOf(o.getPayTime().getTime()), "status", FundAuths.tradeStatus(o)), "outOrderRefundNum", outOrderRefundNum,
                "merchantNum", merchantNum, "fundChange", "Y", "realRefundAmount", refunded.toPlainString(),
                "totalRefundAmount", o.getRefunded().toPlainString(), "refundTime", String.valueOf(System.currentTimeMillis()));
        r.setRefundBillList(Collections.singletonList(bill));
        return r;
    }
}
