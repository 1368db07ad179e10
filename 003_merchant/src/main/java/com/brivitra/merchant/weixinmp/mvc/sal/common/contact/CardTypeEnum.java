package com.brivitra.merchant.weixinmp.mvc.sal.common.contact;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardTypeEnum implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final Integer WX_CARD = 0;
    public static final Integer MEMBER_CARD = 1;

}
