// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.invoice.InvoiceSettingQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceSettingQueryRequest extends BaseRequest implements GenerateRequest<InvoiceSettingQueryResponse> {
    private String merchantNum;

    @Override
    public Class<InvoiceSettingQueryResponse> getResponseClass() {
        return InvoiceSettingQueryResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/invoice/setting-query";
    }
}
