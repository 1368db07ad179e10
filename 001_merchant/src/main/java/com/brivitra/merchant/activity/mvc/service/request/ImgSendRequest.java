package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发送图片请求实体
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImgSendRequest {

    /**
     * 素材mediaId
     */
    private String mediaId;

    /**
     * 当前用户id
     */
    private Long activityUserId;

    /**
     * 营销活动Id
     */
    private Long activityId;
}
