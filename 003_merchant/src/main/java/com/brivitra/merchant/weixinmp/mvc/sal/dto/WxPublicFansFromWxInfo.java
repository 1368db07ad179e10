package com.brivitra.merchant.weixinmp.mvc.sal.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxPublicFansFromWxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 微信 user/info/batchget 返回的粉丝信息，字段名同微信 */
    private String openid;
    private String nickname;
    private Byte sex;
    private String headimgurl;
    private String city;
    private String province;
    private String country;
    private String remark;
    /** 关注时间，秒 */
    private Long subscribe_time;
    /** 微信标签id列表 */
    private List<String> tagid_list;
}
