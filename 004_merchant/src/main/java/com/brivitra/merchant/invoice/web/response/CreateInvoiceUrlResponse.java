/*
 * Response body holding two serial numbers and the invoice QR code content, on top of the base
 * Response fields.
 */
package com.brivitra.merchant.invoice.web.response;

import com.brivitra.merchant.base.web.response.Response;
import lombok.Data;

@Data
public class CreateInvoiceUrlResponse extends Response {

    //微信订单号
    private String serial_no;

    //交易流水号
    private String out_serial_no;

    //发票二维码内容
    private String invoice_url;
}
