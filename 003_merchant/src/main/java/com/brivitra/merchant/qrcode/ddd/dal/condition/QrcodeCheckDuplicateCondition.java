/*
 * Serializable condition holding a merchant id, a store id and a name, with Lombok accessors.
 */
package com.brivitra.merchant.qrcode.ddd.dal.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QrcodeCheckDuplicateCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private String name;
    private Long storeId;
}
