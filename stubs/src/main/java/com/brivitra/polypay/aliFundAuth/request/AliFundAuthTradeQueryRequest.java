// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.FundAuths;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradeQueryResponse;
import com.brivitra.polypay.aliFundAuth.response.RefundBillList;
import com.brivitra.polypay.aliFundAuth.response.VoucherDetailList;
import java.util.Collections;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthTradeQueryRequest extends GenerateRequest<AliFundAuthTradeQueryResponse> {
    private String aliOrderPayNum;
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String outOrderPayNum;

    @Override
    public AliFundAuthTradeQueryResponse answer() {
        PolyGateway.Order o = PolyGateway.find(outOrderPayNum, aliOrderPayNum);
        RefundBillList bill = new RefundBillList();
        bill.setAmount(o.getAmount().toPlainString());
        bill.setRealAmount(o.getAmount().toPlainString());
        bill.setFundChannel("ALIPAYACCOUNT");
        AliFundAuthTradeQueryResponse r = PolyGateway.answer(AliFundAuthTradeQueryResponse.class, PolyGateway.fields("aliOrderPayNum", o.getTradeNo(), "outOrderPayNum", o.getOrderNumber(), "totalAmount", o.getAmount().toPlainString(),
                "receiptAmount", o.getAmount().toPlainString(), "buyerPayAmount", o.getAmount().toPlainString(), "payerPayAmount", o.getAmount().toPlainString(),
                "invoiceAmount", o.getAmount().toPlainString(), "pointAmount", "0.00", "payerUserId", o.getPayer(), "payerLogonId", o.getPayer(),
                "payTime", o.getPayTime() == null ? null : String.valueOf(o.getPayTime().getTime()), "status", FundAuths.tradeStatus(o)));
        r.setFundBillList(o.isPaid() ? Collections.singletonList(bill) : Collections.<RefundBillList>emptyList());
        r.setVoucherDetailList(Collections.<VoucherDetailList>emptyList());
        return r;
    }
}
