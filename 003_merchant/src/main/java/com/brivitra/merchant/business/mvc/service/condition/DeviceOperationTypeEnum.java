package com.brivitra.merchant.business.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceOperationTypeEnum implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final Integer DEVICE_REGISTER = 0;
    public static final Integer SYN_MERCHANT = 1;

}
