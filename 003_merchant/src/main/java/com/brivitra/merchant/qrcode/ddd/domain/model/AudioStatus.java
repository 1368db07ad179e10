package com.brivitra.merchant.qrcode.ddd.domain.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AudioStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final Integer ENABLE = 0;

    private String code;
}
