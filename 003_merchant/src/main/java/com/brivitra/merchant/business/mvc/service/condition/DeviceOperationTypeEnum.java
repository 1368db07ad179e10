/*
 * Gives each device operation a fixed Integer code, which getType returns: 1 for registering a
 * device and 2 for synchronising a merchant.
 */
package com.brivitra.merchant.business.mvc.service.condition;

/**
 * 设备操作类型: 注册设备 / 同步商户
 */
public enum DeviceOperationTypeEnum {

    DEVICE_REGISTER(1),
    SYN_MERCHANT(2);

    private final Integer type;

    DeviceOperationTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
