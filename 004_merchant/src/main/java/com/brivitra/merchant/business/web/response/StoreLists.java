package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class StoreLists {

    private String shop_name; //商户名称
    private String province_code;  //省级行政编码
    private String city_code;  //市级行政编码
    private String address;  //联系地址
    private String contact_number;  //电话
    private String store_code;  //门店代码
    private String shop_id;  //商铺ID
}
