// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliFundAuth.FundAuths;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthFreezeResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthFreezeRequest extends GenerateRequest<AliFundAuthFreezeResponse> {
    private String appId;
    private String authCode;
    private String authCodeType;
    private String freezeAmount;
    private String merchantNum;
    private String nonceStr;
    private String orderTitle;
    private String outAuthOrderNum;
    private String outOperationNum;
    private String productCode;
    private String sceneCode;
    private String terminalParams;
    private String zimId;

    @Override
    public AliFundAuthFreezeResponse answer() {
        FundAuths.Operation op = FundAuths.freeze(outAuthOrderNum, outOperationNum, PolyGateway.yuan(freezeAmount), authCode);
        FundAuths.Auth a = FundAuths.find(outAuthOrderNum, null);
        return PolyGateway.answer(AliFundAuthFreezeResponse.class, PolyGateway.fields("aliAuthOrderNum", a.aliAuthOrderNum, "outAuthOrderNum", a.outAuthOrderNum, "aliOperationNum", op.aliNum, "aliAuthOperationNum", op.aliNum,
                "outOperationNum", op.outNum, "outAuthOperationNum", op.outNum, "operationType", op.type, "status", op.status,
                "aliTransTime", String.valueOf(op.time.getTime()), "freezeAmount", a.freezeAmount.toPlainString(),
                "payAmount", a.payAmount.setScale(2).toPlainString(), "restAmount", a.rest().setScale(2).toPlainString()), "fundAuthTime", String.valueOf(op.time.getTime()));
    }
}
