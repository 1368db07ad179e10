// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.invoice.InvoiceUrlQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceUrlQueryRequest extends BaseRequest implements GenerateRequest<InvoiceUrlQueryResponse> {
    private String orderNumber;
    private String outSerialNo;

    @Override
    public Class<InvoiceUrlQueryResponse> getResponseClass() {
        return InvoiceUrlQueryResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/invoice/url-query";
    }
}
