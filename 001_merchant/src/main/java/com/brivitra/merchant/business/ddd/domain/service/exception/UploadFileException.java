/*
 * Exception for a failed file upload, carrying one fixed code and message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class UploadFileException extends BaseException {
    public UploadFileException() {
        super("007901", "上传文件失败");
    }
}
