// Stand-in for the maker's member library: a member order (recharge or consumption) with its amounts.
package com.brivitra.member.stored.ddd.domain.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MbrOrder {

    private Long id;

    private String orderNumber;

    private String orderPayNumber;

    private Long memberId;

    private Integer typeCode;

    private BigDecimal orderAmount;

    private BigDecimal discountAmount;

    private Integer status;

    public MbrOrderType getType() {
        for (MbrOrderType t : MbrOrderType.values()) {
            if (typeCode != null && t.value == typeCode) {
                return t;
            }
        }
        return null;
    }
}
