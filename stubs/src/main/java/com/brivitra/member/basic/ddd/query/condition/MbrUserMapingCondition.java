// Stand-in for the maker's member library: finds a member by the WeChat/Alipay user it is bound to.
package com.brivitra.member.basic.ddd.query.condition;

import lombok.Data;

@Data
public class MbrUserMapingCondition {

    private Long merchantId;
    private String openId;
    private Byte type;
}
