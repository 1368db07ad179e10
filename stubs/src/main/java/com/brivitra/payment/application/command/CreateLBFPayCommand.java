// Stand-in for the maker's payment library: application services of the installment channel.
package com.brivitra.payment.application.command;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class CreateLBFPayCommand {
    private String note;
    private Long qrcodeId;
    private BigDecimal totalAmount;
    private Long userId;
}
