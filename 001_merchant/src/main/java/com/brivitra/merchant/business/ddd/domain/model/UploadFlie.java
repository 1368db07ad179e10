package com.brivitra.merchant.business.ddd.domain.model;

import lombok.Data;

/**
 * 文件上传返回结果
 */
@Data
public class UploadFlie {

    /**
     * 上传原始文本路径
     */
    private String previewLink;

    /**
     * 上传成功返回路径
     */
    private String link;

    /**
     * 阿里云图片id
     */
    private String aliImageId;

}
