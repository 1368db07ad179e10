/*
 * Defines the merchant combo operations: create or update, read one, paged search, status change,
 * delete, and reading or setting the per-merchant combo enjoy switch. In the shown implementation
 * every call that takes a combo id also checks the caller's merchantId.
 */
package com.brivitra.merchant.combo.mvc.service;

import com.brivitra.merchant.combo.mvc.service.command.ChangeComboStatusCommand;
import com.brivitra.merchant.combo.mvc.service.command.SaveOrModifyComboCommand;
import com.brivitra.merchant.combo.mvc.service.command.SwitchEnjoyCommand;
import com.brivitra.merchant.combo.mvc.service.condition.GetOrDelComboCondition;
import com.brivitra.merchant.combo.mvc.service.condition.QueryComboCondition;
import com.brivitra.merchant.combo.mvc.service.dto.ComboDTO;
import com.brivitra.microservice.common.PageResponse;

import java.util.List;

public interface ComboService {

    void saveOrModify(SaveOrModifyComboCommand comboCommand);

    ComboDTO getComboById(GetOrDelComboCondition comboCondition);

    PageResponse<List<ComboDTO>> queryCombo(QueryComboCondition comboCondition);

    void changeComboStatus(ChangeComboStatusCommand comboStatusCondition);

    void delCombo(GetOrDelComboCondition comboCondition);

    void switchEnjoy(SwitchEnjoyCommand condition);

    /**
     * Returns whatever the config mapper stores for this merchant's combo enjoy setting.
     */
    Byte getEnjoySwitch(Long merchantId);
}
