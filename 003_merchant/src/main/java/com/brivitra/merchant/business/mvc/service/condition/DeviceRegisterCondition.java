package com.brivitra.merchant.business.mvc.service.condition;

import lombok.Data;

/**
 * 注册设备到云控条件
 *
 */
@Data
public class DeviceRegisterCondition {

    /**
     * 设备制造商名称
     */
    private String deviceManufacturerName;
    /**
     * 设备类型：17-青蛙、18-蝌蚪
     */
    private Integer deviceTerminalId;
    /**
     * 设备类型名称
     */
    private String deviceTerminalTypeName;
    /**
     * 设备编码
     */
    private String deviceTerminalSn;

}
