/*
 * Serializable form like the plain add form but without a store id; it carries only a store user
 * id.
 */
package com.brivitra.merchant.qrcode.mvc.service.command;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AddQRCodeManagerForm implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal amount;
    private String detail;
    private String name;
    private Long storeUserId;
}
