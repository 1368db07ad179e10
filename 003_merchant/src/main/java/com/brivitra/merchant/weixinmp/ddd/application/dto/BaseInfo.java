/*
 * Groups nested objects, text, flags, lists, a limit and two timestamps in one mutable holder with
 * no validation or defaults, so every field starts as null.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * Lombok builds accessors from the snake_case names as written, such as getPay_info and
 * getUse_custom_code, since boxed Boolean fields get a get prefix.
 */
@Data
public class BaseInfo {

    private PayInfo pay_info;

    private String status;

    private DateInfo date_info;

    private Sku sku;

    private String logo_url;

    private String code_type;

    private String brand_name;

    private String title;

    private String color;

    private String notice;

    private String description;

    private Boolean use_custom_code;

    private String get_custom_code_mode;

    private Boolean bind_openid;

    private String service_phone;

    /**
     * Equals and hashCode compare list contents, so two instances with equal ids still differ
     * here.
     */
    private List<Integer> location_id_list;

    private Boolean use_all_locations;

    private String source;

    private String center_title;

    private String center_sub_title;

    private String center_url;

    private String promotion_url_name;

    private String promotion_url;

    private String promotion_url_sub_title;

    private Integer get_limit;

    private Boolean can_share;

    private Boolean can_give_friend;

    private List<String> area_code_list;

    private String sub_title;

    /**
     * Accessors share the Date instance without copying it.
     */
    private Date create_time;

    private Date update_time;

    private String id;

}
