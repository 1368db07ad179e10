package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

import java.util.List;

@Data
public class BaseUpdateInfo {

    /**------------------通用字段---------------**/

    //卡券状态
    private String status;
    //卡券有效期
    private DateInfo date_info ;
    //卡券的商户logo
    private String logo_url;
    //code展示类型
    private String code_type;
    //商户名字
    private String brand_name;
    //卡券名
    private String title;
    //券颜色
    private String color;
    //卡券使用提醒
    private String notice;
    //卡券使用说明
    private String description;
    //是否自定义code
    private Boolean use_custom_code;
    //自定义code获取模式
    private String get_custom_code_mode;
    //是否指定用户领取
    private Boolean bind_openid;
    //客服电话
    private String service_phone;
    //门店位置poiid列表
    private List<Long> location_id_list;
    //是否适用所有门店
    private Boolean use_all_locations;
    //第三方来源名
    private String source;
    //会员卡中间入口的外跳url功能显示标题
    private String center_title;
    //会员卡中间入口的副标题
    private String center_sub_title;
    //会员卡中间入口的外跳url
    private String center_url;
    //会员卡右上方的外跳url功能显示标题
    private String promotion_url_name;
    //会员卡右上方的外跳url
    private String promotion_url;
    //会员卡右上方外跳url的二级小标题
    private String promotion_url_sub_title;
    //自定义入口的外跳url
    private String custom_url;
    //自定义入口的标题
    private String custom_url_name;
    //自定义入口的副标题
    private String custom_url_sub_title;
    //领取数量限制
    private Integer get_limit;
    //是否允许分享
    private Boolean can_share;
    //是否允许转赠
    private Boolean can_give_friend;
    //区域代码列表
    private List<String> area_code_list;
}
