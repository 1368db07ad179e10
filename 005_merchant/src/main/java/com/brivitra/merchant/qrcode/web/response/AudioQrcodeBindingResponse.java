/*
 * Holds only the id of the resulting binding.
 */
package com.brivitra.merchant.qrcode.web.response;

import lombok.Data;

/**
 * 音箱绑定结果
 */
@Data
public class AudioQrcodeBindingResponse {

    private Long id;
}
