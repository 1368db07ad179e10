package com.brivitra.merchant.weixinmp.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxUpdateCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String baseCodeType;
    private Integer beginTimestamp;
    private Byte canGiveFriend;
    private Byte canShare;
    private String color;
    private String customUrl;
    private String customUrlName;
    private String customUrlSubTitle;
    private String dateType;
    private String description;
    private Integer endTimestamp;
    private Integer getLimit;
    private Long id;
    private String logoUrl;
    private String notice;
    private String servicePhone;
}
