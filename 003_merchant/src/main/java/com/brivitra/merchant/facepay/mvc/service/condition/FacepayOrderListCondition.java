package com.brivitra.merchant.facepay.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FacepayOrderListCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private Integer pageNumber;
    private Integer pageSize;
}
