// Stand-in for the maker's member library: a member payment to make.
package com.brivitra.member.business.stored.mvc.service.command;

import com.brivitra.member.business.common.enums.PayEntryEnum;
import com.brivitra.member.business.common.enums.PayTerminalEnum;
import com.brivitra.member.business.common.enums.PayTypeEnum;
import java.math.BigDecimal;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PayCommand {

    private BigDecimal amount;
    private Long mbrId;
    private PayTerminalEnum payTerminal;
    private String payCode;
    private PayEntryEnum payEntry;
    private PayTypeEnum payType;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private Long storeUserId;
}
