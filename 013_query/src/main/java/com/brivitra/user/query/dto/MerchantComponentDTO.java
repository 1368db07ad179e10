/*
 * Lombok @Data bean for one merchant component row; state is a String while plat and menuSort are
 * Integer, and all fields may be null.
 */
package com.brivitra.user.query.dto;

import java.util.Date;
import lombok.Data;

/**
 * 商户组件列表项
 */
@Data
public class MerchantComponentDTO {

    /**
     * 组件ID
     */
    private Long id;

    /**
     * 组件名
     */
    private String merchantComponentName;

    private String code;
    private Long parentId;
    private String url;
    private String description;
    private String type;
    private Integer plat;
    private String state;
    private Integer menuSort;
    private Date createTime;
}
