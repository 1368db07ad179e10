package com.brivitra.merchant.business.ddd.application.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantUserComponentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Byte isIndex;
    private Byte state;
    private String code;
}
