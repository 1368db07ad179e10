/*
 * Alipay SDK business model for a message query, where @ApiField maps messageNo to the message_no
 * JSON key.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.alipay.api.AlipayObject;
import com.alipay.api.internal.mapping.ApiField;
import lombok.Data;

@Data
public class AliIotQueryMessageModel extends AlipayObject {
    
    /**
     * 消息编号
     */
    @ApiField("message_no")
    private String messageNo;
}
