// Stand-in for the maker's member library: the outcome of a member payment.
package com.brivitra.member.business.stored.mvc.service.dto;

import java.math.BigDecimal;
import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PayResultDTO {

    private Byte status;
    private Long orderId;
    private String orderNumber;
    private String orderPayNumber;
    private BigDecimal totalAmount;
    private BigDecimal discountAmount;
    private BigDecimal realPayAmount;
    private Date payTime;
    private Long score;
    private String mobile;
    private BigDecimal postTradeBalance;
    private Long postTradeScore;

    public static final Byte SUCCESS = 0;

    public boolean isPaySuccess() {
        return SUCCESS.equals(status);
    }
}
