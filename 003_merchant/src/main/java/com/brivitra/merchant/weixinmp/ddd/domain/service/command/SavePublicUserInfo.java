package com.brivitra.merchant.weixinmp.ddd.domain.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SavePublicUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String authCode;
    private Long merchantId;
}
