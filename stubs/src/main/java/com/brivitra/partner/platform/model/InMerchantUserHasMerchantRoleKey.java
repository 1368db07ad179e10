// Stand-in for the maker's platform data library: a row of table in_merchant_user_has_merchant_role.
package com.brivitra.partner.platform.model;

public class InMerchantUserHasMerchantRoleKey {

    private Long id;

    private Long merchantRoleId;

    private Long merchantUserId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMerchantRoleId() {
        return merchantRoleId;
    }

    public void setMerchantRoleId(Long merchantRoleId) {
        this.merchantRoleId = merchantRoleId;
    }

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }
}
