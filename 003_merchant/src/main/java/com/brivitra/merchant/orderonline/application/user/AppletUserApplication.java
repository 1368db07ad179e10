/*
 * Updates a store's settings from the applet side: the auto-accept flag and the business status.
 * Both methods load the store's StoreConfig and check the requested code against its enum. They
 * then either change and update the existing config or create and save a new one, and return a
 * result copied from the config. Changing the business status also needs the store to exist and a
 * token row for its merchant and the order product; that row's pay switch decides whether the
 * store may open.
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
public class AppletUserApplication implements Application{

    @Autowired
    private StoreConfigRepository storeConfigRepository;

    @Autowired
    private StoreRepository storesRepository;

    @Autowired
    private InWXAppletTokenMapper inWXAppletTokenMapper;

    /**
     * An unknown auto-accept code raises IllegalOperationException before anything is written,
     * although the config lookup has already run. A store with no config gets a new one with the
     * requested flag and business status CLOSED.
     */
    public AutoAcceptOrderResult updateAutoAcceptOrder(AutoAcceptOrderCommand command) {
        StoreConfig storeConfig = storeConfigRepository.fromStoreId(new StoreId(command.getStoreId()));

        StoreConfig.AutoAcceptStatus autoAcceptAble = StoreConfig.AutoAcceptStatus.getByCode(command.getAutoAcceptAble());
        if(autoAcceptAble == null){
            throw new IllegalOperationException();
        }
        if (storeConfig != null){
            storeConfig.updateAutoAcceptAble(autoAcceptAble, command.getUserId());
            storeConfigRepository.update(storeConfig);
        }else {
            storeConfig = new StoreConfig(new StoreId(command.getStoreId()), StoreConfig.AutoAcceptStatus.getByCode(command.getAutoAcceptAble()), StoreConfig.BusinessStatus.CLOSED, command.getUserId());
            storeConfigRepository.save(storeConfig);
        }
        // BeanUtils copies the matching properties onto the result, and the enum flag is then set
        // as its code, so the result carries the code rather than the enum.
        AutoAcceptOrderResult result = new AutoAcceptOrderResult();
        BeanUtils.copyProperties(storeConfig, result);
        result.setAutoAcceptAble(storeConfig.getAutoAcceptAble().getCode());
        return result;
    }

    /**
     * The order of the checks decides which exception the caller sees: a missing store, then a
     * missing token, then an invalid status code, then the pay switch.
     */
    public UpdateBusinessStatusResult updateBusinessStatus(UpdateBusinessStatusCommand command) {
        Store store = storesRepository.fromId(new StoreId(command.getStoreId()));
        if(null == store){
            throw new StoreNotExistException();
        }

        InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
        tokenExample.createCriteria().andMerchantIdEqualTo(store.getMerchantId().getId())
                .andProductIdEqualTo(AppConfig.ORDER_PRODCT_ID);
        List<InWXAppletToken> inWXAppletTokenList = inWXAppletTokenMapper.selectByExample(tokenExample);

        // Only the first token row returned is used, and an empty result counts as no token.
        InWXAppletToken wxAppletToken = inWXAppletTokenList.isEmpty() ?
                null :
                inWXAppletTokenList.get(0);

        if(null == wxAppletToken){
            throw new TokenNotFindException();
        }

        StoreConfig storeConfig = storeConfigRepository.fromStoreId(store.getId());

        StoreConfig.BusinessStatus businessStatus = StoreConfig.BusinessStatus.getByCode(command.getBusinessStatus());
        if(businessStatus == null){
            throw new IllegalOperationException();
        }
        // Any status other than OPENED is always accepted, while OPENED is accepted only when the
        // token's pay switch is exactly 1. For example, a pay switch of null or 0 with OPENED
        // throws PaySwitchClosedException, while a pay switch of 0 with CLOSED is saved.
        if(
                ((wxAppletToken.getPaySwitch() != null) && (wxAppletToken.getPaySwitch().intValue() == 1)) ||
                        (!StoreConfig.BusinessStatus.OPENED.equals(businessStatus))

           ){
            if (storeConfig != null){
                storeConfig.updateBusinessStatus(businessStatus, command.getUserId());
                storeConfigRepository.update(storeConfig);
            }else {
                // A config created here sets auto-accept to UNAUTO.
                storeConfig = new StoreConfig(new StoreId(command.getStoreId()), StoreConfig.AutoAcceptStatus.UNAUTO, StoreConfig.BusinessStatus.getByCode(command.getBusinessStatus()), command.getUserId());
                storeConfigRepository.save(storeConfig);
            }
            UpdateBusinessStatusResult result = new UpdateBusinessStatusResult();
            BeanUtils.copyProperties(storeConfig, result);
            result.setBusinessStatus(storeConfig.getBusinessStatus().getCode());
            return result;
        }else {
            throw new PaySwitchClosedException();
        }

    }
}
