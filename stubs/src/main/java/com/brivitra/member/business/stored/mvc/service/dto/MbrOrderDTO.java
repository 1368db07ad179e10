// Stand-in for the maker's member library: a member order.
package com.brivitra.member.business.stored.mvc.service.dto;

import com.brivitra.member.business.stored.dao.model.InMbrOrder;
import java.math.BigDecimal;
import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MbrOrderDTO {

    private Long id;
    private String orderNumber;
    private String orderPayNumber;
    private Long memberId;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private Long storeUserId;
    private Integer type;
    private Integer payEntry;
    private Integer payType;
    private Integer status;
    private BigDecimal orderAmount;
    private BigDecimal discountAmount;
    private BigDecimal realPayAmount;
    private Long rechargeRuleId;
    private Date paidTime;

    public InMbrOrder convert() {
        InMbrOrder in = new InMbrOrder();
        BeanUtils.copyProperties(this, in);
        return in;
    }
}
