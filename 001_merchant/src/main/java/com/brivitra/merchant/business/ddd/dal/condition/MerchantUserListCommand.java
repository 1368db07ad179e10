/*
 * Query condition for listing merchant users by ID, merchant, name or mobile phone; Lombok
 * supplies accessors and toString, and its equals ignores inherited QueryCondition fields because
 * callSuper is false.
 */
package com.brivitra.merchant.business.ddd.dal.condition;

import com.brivitra.commons.QueryCondition;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 
* <p>Title: MerchantUserListCommand<／p>  
* <p>Description: 商户用户列表查询条件对象<／p>  
 */
@Setter
@Getter
@EqualsAndHashCode(callSuper=false)
@ToString()
public class MerchantUserListCommand extends QueryCondition {

    private Long merchantUserId;
    private Long merchantId;
    private String realname;//姓名
    private String mobilePhone;//手机号
}
