package com.brivitra.merchant.business.ddd.application.command;

import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import lombok.Data;

/**
 * 修改商户手机号
 *
 */
@Data
public class ModifyMobilePhoneCommand {

    /**
     * 商户id
     */
    private ManagerId managerId;

    /**
     * 原手机号
     */
    private String oldPhone;

    /**
     * 新手机号
     */
    private String newPhone;
}
