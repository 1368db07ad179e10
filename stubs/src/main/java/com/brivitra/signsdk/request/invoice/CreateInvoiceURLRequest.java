// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.request.invoice;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.invoice.CreateInvoiceURLRespose;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CreateInvoiceURLRequest extends BaseRequest implements GenerateRequest<CreateInvoiceURLRespose> {
    private String amount;
    private String callBackUrl;
    private String merchantNum;
    private String orderNumber;
    private String outSerialNo;
    private String serialNo;
    private String storeId;

    @Override
    public Class<CreateInvoiceURLRespose> getResponseClass() {
        return CreateInvoiceURLRespose.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/invoice/create-url";
    }
}
