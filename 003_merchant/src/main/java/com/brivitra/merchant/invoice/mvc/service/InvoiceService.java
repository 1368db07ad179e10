/*
 * Merchant invoicing contract: it gets a QR code URL for a paid order or for a merchant, pages the
 * self-service invoice applications, audits and submits one application, and marks an order
 * invoice by its serial number.
 */
package com.brivitra.merchant.invoice.mvc.service;

import com.brivitra.merchant.invoice.mvc.condition.ApplyListCondition;
import com.brivitra.merchant.invoice.mvc.condition.OpenInvoiceCondition;
import com.brivitra.merchant.invoice.mvc.dto.OpenApplyDTO;
import com.brivitra.microservice.common.PageResponse;

public interface InvoiceService {

    void updateStatus(String serialNo);

    String getInvoiceQrCodeUrl(String orderNumber, Long merchantId) throws Exception;

    PageResponse<OpenApplyDTO> getOpenApplyList(ApplyListCondition condition);

    String findQrCode(String merchantNum);

    String openInvoice(OpenInvoiceCondition condition);

}
