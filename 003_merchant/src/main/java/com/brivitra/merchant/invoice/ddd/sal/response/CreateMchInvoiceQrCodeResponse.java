/*
 * Response to the invoice platform's merchant QR code request, carrying the returned QR code URL.
 */
package com.brivitra.merchant.invoice.ddd.sal.response;

import com.brivitra.signsdk.response.GenerateResponse;
import lombok.Data;

@Data
public class CreateMchInvoiceQrCodeResponse extends GenerateResponse {
    private String qrcodeUrl;
}
