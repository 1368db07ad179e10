package com.brivitra.merchant.weixinmp.mvc.sal.dto;

import com.brivitra.merchant.weixinmp.ddd.application.dto.Card;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Code implements Serializable {

    private static final long serialVersionUID = 1L;

    private Card card;
}
