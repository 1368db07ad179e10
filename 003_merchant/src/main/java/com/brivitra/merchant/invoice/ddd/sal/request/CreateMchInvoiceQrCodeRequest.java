/*
 * Request that asks the invoice service to create an invoice QR code for a merchant, carrying the
 * merchant number and a callback URL. It tells the SDK client to parse the reply as
 * CreateMchInvoiceQrCodeResponse and to target a fixed service path.
 */
package com.brivitra.merchant.invoice.ddd.sal.request;

import com.brivitra.merchant.invoice.ddd.sal.response.CreateMchInvoiceQrCodeResponse;
import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import lombok.Data;

@Data
public class CreateMchInvoiceQrCodeRequest extends BaseRequest implements GenerateRequest<CreateMchInvoiceQrCodeResponse> {

    private String merchantNum;

    private String callBackUrl;

    @Override
    public Class<CreateMchInvoiceQrCodeResponse> getResponseClass() {
        return CreateMchInvoiceQrCodeResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/non-associative/invoice/create-qrcode";
    }
}
