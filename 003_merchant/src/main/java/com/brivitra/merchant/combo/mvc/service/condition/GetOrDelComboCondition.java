/*
 * Holds comoId and merchantId, which combo lookup and deletion check together.
 */
package com.brivitra.merchant.combo.mvc.service.condition;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class GetOrDelComboCondition {

    private Long comoId;


    private Long merchantId;
}
