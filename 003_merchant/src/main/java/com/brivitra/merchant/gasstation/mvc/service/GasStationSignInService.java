/*
 * Declares per-merchant sign-in operations: setting automatic sign-in, listing sign-ins, updating
 * status, listing store users, and reading or setting the shift-change start date.
 */
package com.brivitra.merchant.gasstation.mvc.service;

import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.dto.GasStationStoreUserDTO;
import com.brivitra.merchant.gasstation.mvc.service.condition.SignInStatusCondition;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInListDTO;

import java.util.List;

public interface GasStationSignInService {

    void autoSignInSetting(Long merchantId, Long status);

    SignInListDTO signInList(SignInListCondition condition);

    void signInStatusUpdate(SignInStatusCondition condition);

    List<GasStationStoreUserDTO> storeUsersList(Long merchantId);

    String changeShiftsRecordQuery(Long merchantId);

    /**
     * Takes the begin date as a String, the same type the record query returns.
     */
    void changeShiftsRecordSetting(Long merchantId, String beginDate);
}
