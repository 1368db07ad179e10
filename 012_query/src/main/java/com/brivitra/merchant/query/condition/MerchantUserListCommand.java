/*
 * Filter for the merchant user list. MerchantUserDalMapper passes it under the name
 * merchantUserListCommand to both the count query and the list query, so both see the same user,
 * merchant, name and phone values along with the inherited QueryCondition fields.
 */
package com.brivitra.merchant.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode()
public class MerchantUserListCommand extends QueryCondition {

    private Long merchantUserId;
    private Long merchantId;
    private String realname;
    private String mobilePhone;

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
