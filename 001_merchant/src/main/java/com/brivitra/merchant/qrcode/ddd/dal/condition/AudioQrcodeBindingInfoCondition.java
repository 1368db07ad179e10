/*
 * Lombok @Data condition object holding a boxed Integer offset, which can be null, and a device
 * number.
 */
package com.brivitra.merchant.qrcode.ddd.dal.condition;

import lombok.Data;

@Data
public class AudioQrcodeBindingInfoCondition {

    private Integer offset;

    private String deviceNum;
}
