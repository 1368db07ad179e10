// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MerchantApplyRequest extends BaseRequest implements GenerateRequest<GenerateResponse> {
    private String contact;
    private String depositType;
    private String deviceType;
    private String merchantName;
    private String merchantNum;
    private String merchantPhone;
    private String taxpayerTypeNumber;

    @Override
    public Class<GenerateResponse> getResponseClass() {
        return GenerateResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/invoice/merchant-apply";
    }
}
