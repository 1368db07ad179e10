// Stand-in for the maker's member library: pays from a member's account.
package com.brivitra.member.business.stored.mvc.service;

import com.brivitra.member.business.stored.mvc.service.command.PayCommand;
import com.brivitra.member.business.stored.mvc.service.dto.PayResultDTO;

public interface PayService {

    PayResultDTO pay(PayCommand command);
}
