/*
 * Carries the list of values that fill a template's placeholders, in order, through
 * Lombok-generated accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

import java.util.List;

@Data
public class AliIotMessageContentModel {

    /**
     * 模板数据列表,分别为${xxx},${xxx},${xxx}
     */
    private List<String> contentParams;
}
