package com.brivitra.merchant.weixinmp.ddd.domain.service.command;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UseCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardId;
    private String code;
    private Long merchantUserId;
    private Boolean needQueryCode = true;
    private String note;
    private String orderNumber;
    private BigDecimal realPayAmount;
}
