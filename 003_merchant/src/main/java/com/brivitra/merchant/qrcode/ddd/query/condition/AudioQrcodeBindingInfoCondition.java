/*
 * Condition object carrying an offset and a device number; Lombok generates its accessors.
 */
package com.brivitra.merchant.qrcode.ddd.query.condition;

import lombok.Data;

@Data
public class AudioQrcodeBindingInfoCondition {

    private Integer offset;

    private String deviceNum;
}
