// Stand-in for the maker's member library: a refund of a member order with its outcome (published when it is refunded).
package com.brivitra.member.business.stored.mvc.service;

import com.brivitra.member.business.stored.mvc.service.dto.MbrOrderDTO;
import com.brivitra.member.business.stored.mvc.service.dto.RefundResultDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RefundContext {

    private MbrOrderDTO mbrOrderDTO;
    private RefundResultDTO refundResult;
}
