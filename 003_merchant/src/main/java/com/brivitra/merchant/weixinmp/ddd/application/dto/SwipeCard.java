package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

import java.util.List;

/**
 * 设置买单型
 */
@Data
public class SwipeCard {

    /**
     * 设置买单
     */
    private Boolean is_swipe_card;


    /**
     * 设置买单专用门店ID
     */
    private String create_mid;


    /**
     * 可进行买单的列表
     */
    private List<String> use_mid_list;
}
