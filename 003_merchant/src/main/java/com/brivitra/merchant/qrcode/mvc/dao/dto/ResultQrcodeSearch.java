/*
 * Serializable search row like the info result but without detail and ids other than its own;
 * amount is text.
 */
package com.brivitra.merchant.qrcode.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultQrcodeSearch implements Serializable {

    private static final long serialVersionUID = 1L;

    private String amount;
    private Byte enable;
    private Long id;
    private String logoUrl;
    private String qrcodeName;
    private String realname;
    private String storeName;
    private String templateStyle;
}
