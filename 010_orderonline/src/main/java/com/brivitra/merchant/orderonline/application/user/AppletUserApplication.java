/*
 * Changes two per-store settings of the ordering applet, auto-accepting orders and open/closed
 * business status, both kept in one StoreConfig record per store. Each method loads the existing
 * config, turns the command's numeric code into an enum and rejects unknown codes, then either
 * updates the config or creates it if the store has none yet. The business-status change also
 * needs the store and its applet token, and it refuses to open the store unless the token's pay
 * switch is on. Results are copied from the saved config, with enum fields written back as their
 * codes.
 */
package com.brivitra.merchant.orderonline.application.user;

import com.brivitra.dddbase.application.Application;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.orderonline.application.customer.exception.StoreNotExistException;
import com.brivitra.merchant.orderonline.application.customer.exception.TokenNotFindException;
import com.brivitra.merchant.orderonline.application.order.exception.PaySwitchClosedException;
import com.brivitra.merchant.orderonline.application.user.exception.IllegalOperationException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.domain.user.model.StoreConfig;
import com.brivitra.merchant.orderonline.domain.user.model.StoreConfigRepository;
import com.brivitra.partner.platform.dao.InWXAppletTokenMapper;
import com.brivitra.partner.platform.model.InWXAppletToken;
import com.brivitra.partner.platform.model.InWXAppletTokenExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AppletUserApplication implements Application {

    @Autowired
    private StoreConfigRepository storeConfigRepository;
    @Autowired
    private StoreRepository storesRepository;

    @Autowired
    private InWXAppletTokenMapper inWXAppletTokenMapper;
    /**
     * 修改自动接单状态
     * @param command
     * @return
     */
    public AutoAcceptOrderResult updateAutoAcceptOrder(AutoAcceptOrderCommand command) {
        StoreConfig storeConfig =storeConfigRepository.fromStoreId(new StoreId(command.getStoreId()));
        // An unknown code maps to null, which is rejected before anything is written.
        StoreConfig.AutoAcceptStatus autoAcceptAble = StoreConfig.AutoAcceptStatus.getByCode(command.getAutoAcceptAble());
        if(autoAcceptAble==null){
            throw new IllegalOperationException();
        }
        if (storeConfig != null){
            storeConfig.updateAutoAcceptAble(autoAcceptAble, command.getUserId());
            storeConfigRepository.update(storeConfig);
        }else {
            // A store with no config yet gets the requested auto-accept value and starts CLOSED.
            storeConfig = new StoreConfig(new StoreId(command.getStoreId()), StoreConfig.AutoAcceptStatus.getByCode(command.getAutoAcceptAble()), StoreConfig.BusinessStatus.CLOSED, command.getUserId());
            storeConfigRepository.save(storeConfig);
        }
        AutoAcceptOrderResult result = new AutoAcceptOrderResult();
        BeanUtils.copyProperties(storeConfig, result);
        // The enum is set separately as its code, so the result carries the numeric value.
        result.setAutoAcceptAble(storeConfig.getAutoAcceptAble().getCode());
        return result;
    }

    /**
     * 修改营业状态
     * @param command
     * @return
     */
    public UpdateBusinessStatusResult updateBusinessStatus(UpdateBusinessStatusCommand command) {
        Store store = storesRepository.fromId(new StoreId(command.getStoreId()));
        if(store==null){
            throw new StoreNotExistException();
        }
        InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
        // The token is found by the store's merchant id and the ordering product id, not by store
        // id.
        tokenExample.createCriteria().andMerchantIdEqualTo(store.getMerchantId().getId())
                .andProductIdEqualTo(AppConfig.ORDER_PRODCT_ID);
        List<InWXAppletToken> inWXAppletTokenList=inWXAppletTokenMapper.selectByExample(tokenExample);
        // If several tokens match, only the first returned is used.
        InWXAppletToken wxAppletToken=inWXAppletTokenList.isEmpty()?null:inWXAppletTokenList.get(0);
        if(wxAppletToken==null){
            throw new TokenNotFindException();
        }
        StoreConfig storeConfig =storeConfigRepository.fromStoreId(store.getId());
        StoreConfig.BusinessStatus businessStatus = StoreConfig.BusinessStatus.getByCode(command.getBusinessStatus());
        if(businessStatus==null){
            throw new IllegalOperationException();
        }
        // Only one case is refused: opening the store while the pay switch is null or not 1.
        // Closing is always allowed. For example, pay switch null with OPENED throws
        // PaySwitchClosedException, and pay switch 0 with CLOSED saves normally.
        if(!((wxAppletToken.getPaySwitch() == null || wxAppletToken.getPaySwitch()!=1) && businessStatus == StoreConfig.BusinessStatus.OPENED)){
            if (storeConfig != null){
                storeConfig.updateBusinessStatus(businessStatus, command.getUserId());
                storeConfigRepository.update(storeConfig);
            }else {
                // A new config made here starts with auto-accept off (UNAUTO).
                storeConfig = new StoreConfig(new StoreId(command.getStoreId()), StoreConfig.AutoAcceptStatus.UNAUTO, StoreConfig.BusinessStatus.getByCode(command.getBusinessStatus()), command.getUserId());
                storeConfigRepository.save(storeConfig);
            }
            UpdateBusinessStatusResult result = new UpdateBusinessStatusResult();
            BeanUtils.copyProperties(storeConfig, result);
            result.setBusinessStatus(storeConfig.getBusinessStatus().getCode());
            return result;
        }else{
            throw new PaySwitchClosedException();
        }
    }

}
