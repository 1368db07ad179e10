/*
 * Describes one sign form field: its label, component type, source values, item data and whether
 * it may be edited, on top of inherited metadata.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MchSignFieldResponse extends MchSignFieldMetaDataResponse {

    /**
     * 字段显示名称
     */
    private String displayName;
    /**
     * 组件类型
     */
    private String componentType;
    /**
     * 数据源
     */
    private List<String> metaDatas;
    /**
     * 组件数据
     */
    private List<MchSignFieldItemResponse> items;
    /**
     * 是否可编辑
     */
    private Boolean canModify;
}
