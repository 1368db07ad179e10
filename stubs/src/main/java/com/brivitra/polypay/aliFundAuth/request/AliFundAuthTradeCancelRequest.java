// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.FundAuths;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthTradeCancelResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthTradeCancelRequest extends GenerateRequest<AliFundAuthTradeCancelResponse> {
    private String aliOrderPayNum;
    private String appId;
    private String merchantNum;
    private String outOrderPayNum;

    @Override
    public AliFundAuthTradeCancelResponse answer() {
        PolyGateway.Order o = PolyGateway.close(PolyGateway.find(outOrderPayNum, aliOrderPayNum).getOrderNumber());
        return PolyGateway.answer(AliFundAuthTradeCancelResponse.class, PolyGateway.fields("aliOrderPayNum", o.getTradeNo(), "outOrderPayNum", o.getOrderNumber(), "totalAmount", o.getAmount().toPlainString(),
                "receiptAmount", o.getAmount().toPlainString(), "buyerPayAmount", o.getAmount().toPlainString(), "payerPayAmount", o.getAmount().toPlainString(),
                "invoiceAmount", o.getAmount().toPlainString(), "pointAmount", "0.00", "payerUserId", o.getPayer(), "payerLogonId", o.getPayer(),
                "payTime", o.getPayTime() == null ? null : String.valueOf(o.getPayTime().getTime()), "status", FundAuths.tradeStatus(o)));
    }
}
