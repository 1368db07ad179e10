package com.brivitra.merchant.business.ddd.application.command;

import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import lombok.Data;

/**
 *
 * 推送消息绑定
 *
 */
@Data
public class ClientPushMessageBindingCommand {

    /**
     * 商户用户id
     */
    private MerchantUserId merchantUserId;

    /**
     * iphone设备标识
     */
    private String deviceToken;

    /**
     * android设备标识
     */
    private String xid;
}
