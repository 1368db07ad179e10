// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceSettingRequest extends BaseRequest implements GenerateRequest<GenerateResponse> {
    private String maxNum;
    private String merchantNum;
    private String minNum;

    @Override
    public Class<GenerateResponse> getResponseClass() {
        return GenerateResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/invoice/setting";
    }
}
