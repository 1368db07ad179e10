/*
 * Carries a user id plus device details (MAC, push client id, device type) for a login check, with
 * Lombok-generated accessors and constructors.
 */
package com.brivitra.merchant.business.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ValidateLoginReq {

    private Long userId;

    /**
     * mac地址
     */
    private String macCode;

    /**
     * 推送客户端id
     */
    private String cid;

    /**
     * 设备类型
     */
    private Byte deviceType;

    /**
     * Lombok generates no deviceType setter because this one is written by hand; it assigns the
     * value unchanged, null included.
     */
    public void setDeviceType(Byte deviceType) {
        this.deviceType = deviceType;
    }

}
