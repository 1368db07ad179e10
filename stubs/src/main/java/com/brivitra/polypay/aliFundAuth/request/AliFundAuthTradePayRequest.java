// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.FundAuths;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradePayResponse;
import com.brivitra.polypay.aliFundAuth.response.RefundBillList;
import java.util.Collections;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthTradePayRequest extends GenerateRequest<AliFundAuthTradePayResponse> {
    private String aliAuthOrderNum;
    private String aliStoreNum;
    private String appId;
    private String authConfirmMode;
    private String discountAmount;
    private String merchantNum;
    private String nonceStr;
    private String orderDesc;
    private String orderTitle;
    private String outAuthOrderNum;
    private String outOrderPayNum;
    private String payType;
    private String productCode;
    private String timeoutExpress;
    private String totalAmount;

    @Override
    public AliFundAuthTradePayResponse answer() {
        FundAuths.Auth a = FundAuths.find(outAuthOrderNum, aliAuthOrderNum);
        PolyGateway.Order o = FundAuths.pay(a, outOrderPayNum, PolyGateway.yuan(totalAmount), authConfirmMode);
        RefundBillList bill = new RefundBillList();
        bill.setAmount(o.getAmount().toPlainString());
        bill.setRealAmount(o.getAmount().toPlainString());
        bill.setFundChannel("ALIPAYACCOUNT");
        AliFundAuthTradePayResponse r = PolyGateway.answer(AliFundAuthTradePayResponse.class, PolyGateway.fields("aliOrderPayNum", o.getTradeNo(), "outOrderPayNum", o.getOrderNumber(), "totalAmount", o.getAmount().toPlainString(),
                "receiptAmount", o.getAmount().toPlainString(), "buyerPayAmount", o.getAmount().toPlainString(), "payerPayAmount", o.getAmount().toPlainString(),
                "invoiceAmount", o.getAmount().toPlainString(), "pointAmount", "0.00", "payerUserId", o.getPayer(), "payerLogonId", o.getPayer(),
                "payTime", o.getPayTime() == null ? null : String.valueOf(o.getPayTime().getTime()), "status", FundAuths.tradeStatus(o)));
        r.setTradeFundBillList(Collections.singletonList(bill));
        return r;
    }
}
