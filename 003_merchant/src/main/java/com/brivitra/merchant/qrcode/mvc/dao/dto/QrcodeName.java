/*
 * Serializable pair of a Long id and a name string.
 */
package com.brivitra.merchant.qrcode.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QrcodeName implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
}
