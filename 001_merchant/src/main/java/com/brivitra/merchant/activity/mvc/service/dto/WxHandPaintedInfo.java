/*
 * Holds a mini-program user's hand-drawn signature record: its id, the stored picture path, the
 * URL that serves it and when it was created. Null fields are omitted from JSON.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * Description: 小程序用户手绘信息
 *
 */
@Getter
@Setter
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class WxHandPaintedInfo {
    //主键
    private Long handPaintedId;
    //签名图片路径
    private String signPictures;
    //签名图片访问地址
    private String signPicturesUrl;

    private Date createTime;
}
