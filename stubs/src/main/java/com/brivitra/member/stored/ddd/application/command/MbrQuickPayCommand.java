// Stand-in for the maker's member library: a payment with a member's pay code.
package com.brivitra.member.stored.ddd.application.command;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MbrQuickPayCommand {

    private String authCode;
    private Integer payTerminal;
    private BigDecimal amount;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private Long storeUserId;
    private String storeAddress;
}
