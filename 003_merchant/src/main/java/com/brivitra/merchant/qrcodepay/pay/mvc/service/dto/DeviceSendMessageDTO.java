/*
 * Wraps one message number string with Lombok-generated accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceSendMessageDTO {

    private String messageNo;

    public DeviceSendMessageDTO(String messageNo) {
        this.messageNo = messageNo;
    }
}
