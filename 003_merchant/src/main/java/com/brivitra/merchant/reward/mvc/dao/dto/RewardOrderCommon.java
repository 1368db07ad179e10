package com.brivitra.merchant.reward.mvc.dao.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RewardOrderCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String password;
    private BigDecimal refundAmount;
    private Long rewardOrderId;
    private Byte type;
}
