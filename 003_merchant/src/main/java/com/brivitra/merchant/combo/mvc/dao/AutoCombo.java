/*
 * Serializable row bean linking a merchant to a product and a SKU by id, with a byte status. Every
 * field is a boxed type and may be null.
 */
package com.brivitra.merchant.combo.mvc.dao;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoCombo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long merchantId;
    private Long proid;
    private Long skuid;
    private Byte status;
}
