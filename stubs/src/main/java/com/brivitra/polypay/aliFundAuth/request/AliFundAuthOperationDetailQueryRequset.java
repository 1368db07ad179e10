// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.FundAuths;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthOperationDetailQueryRequset extends GenerateRequest<AliFundAuthOperationDetailQueryResponse> {
    private String aliAuthOperationNum;
    private String aliAuthOrderNum;
    private String aliOrderPayNum;
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String outAuthOperationNum;
    private String outAuthOrderNum;
    private String outOrderPayNum;

    @Override
    public AliFundAuthOperationDetailQueryResponse answer() {
        FundAuths.Auth a = FundAuths.find(outAuthOrderNum, aliAuthOrderNum);
        FundAuths.Operation op = FundAuths.operation(a, outAuthOperationNum, aliAuthOperationNum);
        return PolyGateway.answer(AliFundAuthOperationDetailQueryResponse.class, PolyGateway.fields("aliAuthOrderNum", a.aliAuthOrderNum, "outAuthOrderNum", a.outAuthOrderNum, "aliOperationNum", op.aliNum, "aliAuthOperationNum", op.aliNum,
                "outOperationNum", op.outNum, "outAuthOperationNum", op.outNum, "operationType", op.type, "status", op.status,
                "aliTransTime", String.valueOf(op.time.getTime()), "freezeAmount", a.freezeAmount.toPlainString(),
                "payAmount", a.payAmount.setScale(2).toPlainString(), "restAmount", a.rest().setScale(2).toPlainString()), "amount", op.amount.toPlainString());
    }
}
