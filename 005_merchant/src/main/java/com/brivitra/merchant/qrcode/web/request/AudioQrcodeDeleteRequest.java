/*
 * A single required id for the record to delete; a null id fails validation.
 */
package com.brivitra.merchant.qrcode.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 音箱二维码删除请求
 */
@Data
public class AudioQrcodeDeleteRequest {

    @NotNull(message = "id不能为空")
    private Long id;
}
