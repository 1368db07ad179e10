/*
 * Request body naming the table whose mini-program code is downloaded; the id is required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 下载桌位小程序码表单
 */
@Data
public class TableDownloadQRCodeForm {

    @NotNull(message = "桌位id不能为空")
    private Long id;
}
