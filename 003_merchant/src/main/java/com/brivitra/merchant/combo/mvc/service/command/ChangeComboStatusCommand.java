/*
 * Serializable command naming a combo id, its merchant id and the byte status to apply, all
 * nullable boxed types.
 */
package com.brivitra.merchant.combo.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ChangeComboStatusCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long merchantId;
    private Byte status;
}
