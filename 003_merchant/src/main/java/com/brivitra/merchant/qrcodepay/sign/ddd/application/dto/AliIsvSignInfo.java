/*
 * Carries one status byte, set through the one-argument constructor or the Lombok-generated
 * setter.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.application.dto;

import lombok.Data;

@Data
public class AliIsvSignInfo {
    private Byte status;

    public AliIsvSignInfo() {
    }

    public AliIsvSignInfo(Byte status) {
        this.status = status;
    }
}
