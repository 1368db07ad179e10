/*
 * Serializable Lombok carrier with an Integer amount, appid, merchant as both an Object id and a
 * String number, orderNo, returnUrl, serialNo and storeId.
 */
package com.brivitra.merchant.invoice.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CreateInvoiceUrlCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer amount;
    private String appid;
    private Object merchantId;
    private String merchantNum;
    private String orderNo;
    private String returnUrl;
    private String serialNo;
    private Long storeId;
}
