/*
 * Request data for a binding, carrying an xid, a device token and the merchant user id.
 */
package com.brivitra.merchant.business.ddd.domain.service.command;

import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import lombok.Data;

@Data
public class Binding {

    private String xid;

    private String deviceToken;

    /**
     * 商户用户Id
     */
    private MerchantUserId merchantUserId;
}
