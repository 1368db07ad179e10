// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.invoice.InvoiceResultQueryResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceResultQueryRequest extends BaseRequest implements GenerateRequest<InvoiceResultQueryResponse> {
    private String outSerialNo;

    @Override
    public Class<InvoiceResultQueryResponse> getResponseClass() {
        return InvoiceResultQueryResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/invoice/result-query";
    }
}
