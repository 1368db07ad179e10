package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantApplyCommand implements Serializable {

    private static final long serialVersionUID = 1L;


    // TODO ctor ['String', 'String', 'String', 'String', 'String', 'String', 'String', 'String', 'String']
}
