// Stand-in for the maker's member library: the outcome of a refund of a member order.
package com.brivitra.member.business.stored.mvc.service.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RefundResultDTO {

    private Byte status;
    private String orderPayRefundNumber;

    public static final Byte SUCCESS = 0;
}
