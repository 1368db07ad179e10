/*
 * Serializable holder of a code id, its merchant user id and a name.
 */
package com.brivitra.merchant.qrcode.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QrcodeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long merchantUserId;
    private String name;
}
