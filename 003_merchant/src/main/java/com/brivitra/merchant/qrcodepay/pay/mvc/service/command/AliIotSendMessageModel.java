/*
 * Holds the parameters of a device message request in the shape the Alipay SDK expects: it extends
 * AlipayObject, each @ApiField gives the wire key for its field, and Lombok @Data supplies the
 * accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.alipay.api.AlipayObject;
import com.alipay.api.internal.mapping.ApiField;
import lombok.Data;

@Data
public class AliIotSendMessageModel extends AlipayObject {
    @ApiField("device_query_type")
    private String deviceQueryType;
    @ApiField("sn")
    private String sn;
    @ApiField("supplier_id")
    private String supplierId;
    @ApiField("item_id")
    private String itemId;

    @ApiField("msg_type")
    private String msgType;
    @ApiField("msg_content_type")
    private String msgContentType;
    @ApiField("msg_expire")
    private Long msgExpire;
    @ApiField("immediate_msg")
    private Boolean immediateMsg;
    @ApiField("msg_priority")
    private Integer msgPriority;
    /**
     * The wire key bi_da differs from the field name bida, so renaming the field leaves the key
     * unchanged.
     */
    @ApiField("bi_da")
    private Boolean bida;
    @ApiField("msg_content")
    private String msgContent;
    @ApiField("service_id")
    private String serviceId;


}
