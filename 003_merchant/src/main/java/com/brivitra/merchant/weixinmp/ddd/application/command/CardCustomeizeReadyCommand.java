package com.brivitra.merchant.weixinmp.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardCustomeizeReadyCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardId;
    private String code;
    private long merchantId;

    // TODO ctor ['String', 'String', 'String', 'String', 'Long']
}
