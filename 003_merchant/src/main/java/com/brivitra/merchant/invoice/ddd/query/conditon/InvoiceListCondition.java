/*
 * Filter carrier with start and end dates, invoiceNo, invoiceTitle, phone, status, merchant and
 * store ids, merchantNum and paging. Dates, page number and page size are all Strings, so callers
 * convert them.
 */
package com.brivitra.merchant.invoice.ddd.query.conditon;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InvoiceListCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String endDate;
    private String invoiceNo;
    private String invoiceTitle;
    private Long merchantId;
    private String merchantNum;
    private String pageNumber;
    private String pageSize;
    private String phone;
    private String startDate;
    private String status;
    private Long storeId;
}
