package com.brivitra.merchant.weixinmp.ddd.query.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxPublicMaterialCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long merchantId;
    private String mysqlQueryCondition;
    private String title;
}
