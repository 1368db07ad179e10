/*
 * Serializable command type with no fields, so its instances all compare equal.
 */
package com.brivitra.merchant.qrcode.mvc.dao.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CheckQrcode implements Serializable {

    private static final long serialVersionUID = 1L;

}
