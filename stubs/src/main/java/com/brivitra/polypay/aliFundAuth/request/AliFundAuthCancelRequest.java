// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.FundAuths;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthCancelResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthCancelRequest extends GenerateRequest<AliFundAuthCancelResponse> {
    private String appId;
    private String merchantNum;
    private String nonceStr;
    private String outAuthOperationNum;
    private String outAuthOrderNum;
    private String remark;

    @Override
    public AliFundAuthCancelResponse answer() {
        FundAuths.Auth a = FundAuths.find(outAuthOrderNum, null);
        FundAuths.Operation op = FundAuths.cancel(a, outAuthOperationNum);
        return PolyGateway.answer(AliFundAuthCancelResponse.class, PolyGateway.fields("aliAuthOrderNum", a.aliAuthOrderNum, "outAuthOrderNum", a.outAuthOrderNum, "aliOperationNum", op.aliNum, "aliAuthOperationNum", op.aliNum,
                "outOperationNum", op.outNum, "outAuthOperationNum", op.outNum, "operationType", op.type, "status", op.status,
                "aliTransTime", String.valueOf(op.time.getTime()), "freezeAmount", a.freezeAmount.toPlainString(),
                "payAmount", a.payAmount.setScale(2).toPlainString(), "restAmount", a.rest().setScale(2).toPlainString()));
    }
}
