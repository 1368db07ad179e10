// Stand-in for the maker's member library: a member payment with its outcome (published when it is paid).
package com.brivitra.member.business.stored.mvc.service;

import com.brivitra.member.business.stored.mvc.service.command.PayCommand;
import com.brivitra.member.business.stored.mvc.service.dto.PayResultDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PayContext {

    private PayCommand payCommand;
    private PayResultDTO payResult;
}
