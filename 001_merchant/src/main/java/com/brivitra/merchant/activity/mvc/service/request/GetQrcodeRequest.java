package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取二维码
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetQrcodeRequest {

    /**
     * activity主键
     */
    private Long activityId;

    /**
     * 商家编号
     */
    private Long merchantId;
}
