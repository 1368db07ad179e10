package com.brivitra.merchant.business.web.request;

import com.brivitra.commons.request.PageRequest;
import lombok.Data;

/**
 * 客户资料列表请求对象
 **/
@Data
public class UserListRequest extends PageRequest {

    /**
     * 会员搜索属性
     */
    private MerchantStoreUserCommon merchantStoreUserCommon;

    /**
     * 开放接口(/user)的请求参数
     */
    private String appid;

    private String sign;

    private String store_code;

    private String shop_id;

    /**
     * Static, so the JSON reader can create it on its own.
     */
    @Data
    private static class MerchantStoreUserCommon {
        private String realname;
        private String mobilePhone;

        public MerchantStoreUserCommon() {}
    }
}
