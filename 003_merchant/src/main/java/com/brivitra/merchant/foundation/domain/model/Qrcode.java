package com.brivitra.merchant.foundation.domain.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Qrcode implements Serializable {

    private static final long serialVersionUID = 1L;

}
