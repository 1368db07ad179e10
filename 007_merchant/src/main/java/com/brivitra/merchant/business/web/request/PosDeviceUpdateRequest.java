/*
 * Asks for one segment of the POS version named by newVersion, starting at offset and spanning
 * length.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * POS分段下载新版本的请求参数
 */
@Data
public class PosDeviceUpdateRequest {

    private String newVersion;
    private Integer offset;
    private Integer length;
}
