/*
 * Carries the fields for creating a store; Lombok @Data generates the getters, setters, equals,
 * hashCode and toString, and storeName is the only field with a constraint.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 新增门店的请求参数
 */
@Data
public class AppStoreCreateRequest {

    @NotBlank(message = "门店名称不能为空")
    private String storeName;
    private String storeNo;
    private Byte enable;
    private String address;
    private Integer province;
    private Integer city;
    private String goodsDescription;
    private String mobilePhone;
    private String storeLogo;
    private String longitude;
    private String latitude;
    private String addrNote;
    private String ticketQrcodeTitle;
    private String ticketQrcodeUrl;
}
