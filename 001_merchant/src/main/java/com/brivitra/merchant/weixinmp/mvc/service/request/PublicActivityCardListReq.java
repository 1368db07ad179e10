/*
 * Request holding a public user id, a type string and a merchant id; Lombok generates accessors
 * and constructors in that order.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 根据公众号用户Id查询公众号营销活动列表接口请求实体类
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class PublicActivityCardListReq {

    private Long publicUserId;
    private String type;
    private Long merchantId;
}
