package com.brivitra.merchant.business.ddd.domain.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CodeMsg implements Serializable {

    private static final long serialVersionUID = 1L;


    // TODO ctor ['String']

    // TODO ctor ['String', 'String', 'String']

    // TODO ctor ['String', 'String', '<null>']
}
