package com.brivitra.merchant.weixinmp.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PublicReceiveCardDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addCardJson;
    private String cardId;
    private String nonce_str;
    private String signature;
    private String timestamp;
}
