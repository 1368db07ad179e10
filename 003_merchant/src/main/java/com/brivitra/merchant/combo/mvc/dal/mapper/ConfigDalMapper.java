/*
 * MyBatis mapper for a merchant's combo-payment switch: one statement updates it from a command,
 * and one reads it by merchant id.
 */
package com.brivitra.merchant.combo.mvc.dal.mapper;

import com.brivitra.merchant.combo.mvc.service.command.SwitchEnjoyCommand;

import org.apache.ibatis.annotations.Param;

public interface ConfigDalMapper {
    /**
     * 修改组合支付开关
     */
    int changeComboEnjoy(SwitchEnjoyCommand switchEnjoyCommand);


    /**
     * 查询商户组合支付开关
     */
    Byte getComboEnjoy(@Param("merchantId") Long merchantId);
}
