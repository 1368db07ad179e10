/*
 * Request that asks the invoice service to open an invoice. It carries the system serial number,
 * merchant number and amount, plus the buyer's title, contact, tax and bank details. Every field
 * is a String, including the amount, so its formatting is the caller's responsibility. Lombok's
 * @Data generates the accessors that the SDK client and callers use to fill and read these fields.
 * The request targets a fixed path, like the QR code request.
 */
package com.brivitra.merchant.invoice.ddd.sal.request;

import com.brivitra.signsdk.request.BaseRequest;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.response.GenerateResponse;
import lombok.Data;

@Data
public class InvoiceOpenRequest extends BaseRequest implements GenerateRequest<GenerateResponse> {
    /**
     * 系统开票流水号
     */
    private String serialNo;
    /**
     * 商户编号
     */
    private String merchantNum;
    /**
     * 开票金额
     */
    private String amount;
    /**
     * 发票抬头
     */
    private String buyerName;
    /**
     * 手机号
     */
    private String mobilePhone;
    /**
     * 开票类型
     */
    private String openInvoiceType;
    /**
     * 发票类型编号(代码)
     */
    private String invoiceTypeCode;
    /**
     * 发票抬头类型
     */
    private String invoiceTitleType;
    /**
     * 邮箱
     */
    private String buyerEmail;
    /**
     * 纳税人识别号
     */
    private String buyerTaxNo;
    /**
     * 银行开户行
     */
    private String buyerBank;
    /**
     * 银行账号
     */
    private String buyerAccount;
    /**
     * 地址
     */
    private String buyerAddress;
    /**
     * 电话
     */
    private String buyerPhone;

    /**
     * Unlike the QR code request, no dedicated response type is declared, so the reply is parsed
     * as the generic GenerateResponse.
     */
    @Override
    public Class<GenerateResponse> getResponseClass() {
        return GenerateResponse.class;
    }

    @Override
    public String getServerUrl() {
        return "/api/non-associative/invoice-open";
    }
}
