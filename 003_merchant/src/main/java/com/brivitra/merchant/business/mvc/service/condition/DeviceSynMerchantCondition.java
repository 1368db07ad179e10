package com.brivitra.merchant.business.mvc.service.condition;

import lombok.Data;

/**
 * 同步商户信息到云控条件
 *
 */
@Data
public class DeviceSynMerchantCondition {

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
    /**
     * 商户ID
     */
    private Long merchantId;
    /**
     * 商户名称
     */
    private String merchantName;

}
