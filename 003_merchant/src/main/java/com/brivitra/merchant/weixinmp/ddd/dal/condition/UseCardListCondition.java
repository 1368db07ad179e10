/*
 * Query condition with the same single merchant user id field as the card list condition, but kept
 * as its own type.
 */
package com.brivitra.merchant.weixinmp.ddd.dal.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UseCardListCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantUserId;
}
