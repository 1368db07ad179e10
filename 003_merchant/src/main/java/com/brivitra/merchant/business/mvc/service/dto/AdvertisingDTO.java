/*
 * Holds one advertising payload: media addresses, a refresh interval and a media type, with
 * accessors generated by Lombok.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import lombok.Data;

import java.util.List;

@Data
public class AdvertisingDTO {
    private List<String> medias; //媒体地址，如果是视频的话，就是视频地址，如果是图片的话就是图片地址，列表类型，里面存的是字符串
    private Integer interval;// 刷新频率
    private Integer mediaType; // 媒体类型
}
