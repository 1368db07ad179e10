package com.brivitra.merchant.common.contact;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PlatformTypeEnum implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final Integer HZ = 0;

}
