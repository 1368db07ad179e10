/*
 * Request for binding a printer to the cloud printing service, adding device id, name, group, card
 * numbers and cutting mode to the base printer fields. Lombok's default EqualsAndHashCode ignores
 * the inherited base fields. Only id and name are required at construction.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.request;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 添加 云打印 绑定打印机 接口
 */
@EqualsAndHashCode
@ToString
public class CouldPrinterAddDeviceRequest extends BaseCouldPrinterRequest{

    /**
     * 打印机编号
     */
    @Getter @Setter
    private String deviceID;

    /**
     * 打印机名称
     */
    @Getter @Setter
    private String devName;

    /**
     * 打印机分组
     */
    @Getter @Setter
    private String grpID;

    /**
     *  打印机卡号（流量卡号）
     */
    @Getter @Setter
    private String mPhone;

    /**
     * 通知卡号
     */
    @Getter @Setter
    private String nPhone;

    /**
     *  打印机切刀方式
     */
    @Getter @Setter
    private String cutting;

    /**
     * This is the only constructor, so the class cannot be built without arguments; the group,
     * card numbers and cutting mode are optional and stay null until their setters are called.
     */
    public CouldPrinterAddDeviceRequest(String deviceID, String devName) {
        this.deviceID = deviceID;
        this.devName = devName;
    }

}
