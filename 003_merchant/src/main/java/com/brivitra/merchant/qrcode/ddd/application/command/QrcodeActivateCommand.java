/*
 * Serializable command holding content, name, store id, user id and a byte type for a code.
 */
package com.brivitra.merchant.qrcode.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QrcodeActivateCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String name;
    private Long storeId;
    private Byte type;
    private Long userId;
}
