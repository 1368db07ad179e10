/*
 * Serializable record of a merchant number, a QR code string and a creation time, with Lombok
 * accessors.
 */
package com.brivitra.merchant.invoice.mvc.dao.model;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoInvoiceOpenQrCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createTime;
    private String merchantNum;
    private String qrCode;
}
