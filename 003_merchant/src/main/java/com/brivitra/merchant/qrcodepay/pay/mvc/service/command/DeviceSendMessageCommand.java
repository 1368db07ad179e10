/*
 * Plain mutable carrier of a device message request; Lombok @Data supplies accessors, equality and
 * toString.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class DeviceSendMessageCommand {

    private String terminal;

    private String sn;

    private String sendType;

    private String sendContent;

}
