/*
 * Command data for changing a manager's mobile phone from the old number to the new one, with
 * Lombok @Data generating accessors, equals and toString.
 */
package com.brivitra.merchant.business.ddd.domain.service.command;

import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import lombok.Data;

@Data
public class ModifyMobilePhone {

    /**
     * 商户用户id
     */
    private ManagerId managerId;

    /**
     * 原手机号码
     */
    private String oldPhone;

    /**
     * 新手机号码
     */
    private String newPhone;
}
