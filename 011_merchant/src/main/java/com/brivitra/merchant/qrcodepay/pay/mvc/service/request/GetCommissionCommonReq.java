/*
 * Carries four Double values, each of which may be null because they are boxed types; Lombok @Data
 * generates the accessors and @NoArgsConstructor the empty constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetCommissionCommonReq {

    private Double subProrata;

    private Double prorata;

    private Double proraraLimit;

    private Double ceiling;

    /**
     * Arguments are assigned by position, so callers must pass subProrata, prorata, proraraLimit,
     * then ceiling; the capitalized ProraraLimit parameter fills the proraraLimit field.
     */
    public GetCommissionCommonReq(Double subProrata, Double prorata, Double ProraraLimit,Double ceiling){
        this.subProrata = subProrata;
        this.prorata = prorata;
        this.proraraLimit = ProraraLimit;
        this.ceiling = ceiling;
    }
}
