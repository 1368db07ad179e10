/*
 * Logs a merchant user in after an optional feature-switch check. When the condition carries a
 * code, the code is looked up among switch permissions. If a permission is found, its general
 * switch must exist and must not have status 0, or a BaseException with code 110000 or 110001
 * stops the login. A blank code, or a code with no permission row, skips the check entirely. The
 * login itself, and the lookup by user id, are delegated to the mapper.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoGenenralSwitchPermissionMapper;
import com.brivitra.merchant.goods.mvc.dao.mapper.AutoGeneralSwitchMapper;
import com.brivitra.merchant.goods.mvc.dao.model.AutoGenenralSwitchPermission;
import com.brivitra.merchant.goods.mvc.dao.model.AutoGenenralSwitchPermissionExample;
import com.brivitra.merchant.goods.mvc.dao.model.AutoGeneralSwitch;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.MerchantUserLoginInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.FaceMerchantUserMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.condition.MerchantUserLoginCondition;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaceMerchantUserQuery {

    @Autowired
    private FaceMerchantUserMapper faceMerchantUserMapper;
    @Autowired
    private AutoGeneralSwitchMapper autoGeneralSwitchMapper;
    @Autowired
    private AutoGenenralSwitchPermissionMapper autoGenenralSwitchPermissionMapper;
    /**
     * 用户登陆
     * @param condition
     * @return
     */
    public MerchantUserLoginInfo loginInfo(MerchantUserLoginCondition condition){

        // isNotBlank treats null, empty and whitespace-only codes as absent, so these go straight
        // to login.
        if (StringUtils.isNotBlank(condition.getCode())){
            AutoGenenralSwitchPermissionExample example = new AutoGenenralSwitchPermissionExample();
            example.createCriteria().andCodeEqualTo(condition.getCode());
            List<AutoGenenralSwitchPermission> autoGenenralSwitchPermissions = autoGenenralSwitchPermissionMapper.selectByExample(example);
            if (CollectionUtils.isNotEmpty(autoGenenralSwitchPermissions)){
                // Only the first matching permission's switch is consulted.
                AutoGeneralSwitch autoGeneralSwitch = autoGeneralSwitchMapper.selectByPrimaryKey(autoGenenralSwitchPermissions.get(0).getGeneralSwitchId());
                if (autoGeneralSwitch == null){
                    throw new BaseException("110000","功能配置异常");
                }
                // Only status 0 blocks the login; any other value lets it proceed.
                if (autoGeneralSwitch.getStatus().intValue() == 0){
                    throw new BaseException("110001","功能未启用");
                }
            }
        }

        // The mapper's result is returned as is, so null handling for a failed login lies with the
        // caller.
        return faceMerchantUserMapper.login(condition);
    }

    /**
     * 根据用户id获取登陆信息
     * @param merchantUserId
     * @return
     */
    public MerchantUserLoginInfo loginInfoById(Long merchantUserId){

        // No check is made on the id; it is passed to the mapper unchanged.
        return faceMerchantUserMapper.getById(merchantUserId);
    }
}
