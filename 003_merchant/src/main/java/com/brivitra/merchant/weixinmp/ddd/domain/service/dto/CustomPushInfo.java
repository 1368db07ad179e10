package com.brivitra.merchant.weixinmp.ddd.domain.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CustomPushInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accessToken;
    private Long merchantId;
    private String message;
    private String openId;
}
