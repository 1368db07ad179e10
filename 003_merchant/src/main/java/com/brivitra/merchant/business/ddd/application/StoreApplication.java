/*
 * Manages the store lifecycle for merchants: creation and editing from the merchant console and
 * from the open platform, setting a shop id, and disabling or enabling a store. Console operations
 * first resolve the MerchantUser from the command and throw MerchantNotExistsException when it is
 * missing, then load or build a Store, change it through Store's own methods and persist it with
 * StoreRepository save or update. Name and number checks run through checkStoreNameAndStoreNo, and
 * create() supplies an apiStoreId that no stored store already uses. The class-level
 * @Transactional makes Spring run each public method in a transaction.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.business.ddd.application.command.CreateStoreApiCommand;
import com.brivitra.merchant.business.ddd.application.command.CreateStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditShopIdCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreApiCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreStatusCommand;
import com.brivitra.merchant.business.ddd.application.exception.StoreIsNullException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNameExistingException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNameIsNullException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNoExistingException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNoIsNullException;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.service.exception.StoreUnauthorizedAccess;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 门店管理
 *
 */
@Component
@Transactional
public class StoreApplication {

    /**
     * 商户管理
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    /**
     * 门店管理
     */
    @Autowired
    private StoreRepository storeRepository;

    /**
     * 创建门店
     */
    public void storeCreate(CreateStoreCommand createStoreCommand){
        // The merchant id given to the new store is taken from this user, not from the command.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createStoreCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The id is generated before validation, so a failed name or number check simply discards
        // it and nothing is saved.
        String apiStoreId = create();
        // A null store id selects the create-mode checks, which compare against every store of
        // this merchant.
        checkStoreNameAndStoreNo(createStoreCommand.getStoreName(),createStoreCommand.getStoreNo(),new MerchantId(merchantUser.getMerchantId().getId()),null);
        // Store.Status.getStatus turns the command's enable flag into the initial status.
        Store store = new Store(new MerchantId(merchantUser.getMerchantId().getId()),
                                createStoreCommand.getStoreNo(),
                                createStoreCommand.getStoreName(),
                                Store.Status.getStatus(createStoreCommand.getEnable()),
                                createStoreCommand.getAddress(),
                                createStoreCommand.getProvince(),
                                createStoreCommand.getCity(),
                                createStoreCommand.getGoodsDescription(),
                                createStoreCommand.getPhone(),
                                createStoreCommand.getStoreLogo(),
                                apiStoreId,
                                createStoreCommand.getLongitude(),
                                createStoreCommand.getLatitude(),
                                createStoreCommand.getAddrNote(),
                                createStoreCommand.getTicketQrcodeTitle(),
                                createStoreCommand.getTicketQrcodeUrl());
        storeRepository.save(store);
    }

    /**
     * 编辑门店
     */
    public void storeEdit(EditStoreCommand editStoreCommand){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The store is looked up by the command's id; a missing store raises StoreIsNullException.
        Store store = storeRepository.fromId(new StoreId(editStoreCommand.getId()));
        if(store == null){
            throw new StoreIsNullException();
        }
        // A user may only edit stores whose merchant id equals their own merchant id; otherwise
        // StoreUnauthorizedAccess is thrown.
        if(!merchantUser.getMerchantId().equals(store.getMerchantId())){
            throw new StoreUnauthorizedAccess();
        }
        // 没有ApiStoreId时生成之
        if(store.getApiStoreId() == null || "".equals(store.getApiStoreId())){
            // Stores saved without an apiStoreId, whether null or empty, get one assigned when
            // they are next edited.
            store.initStore(create());
        }
        // Passing the store's own id makes the uniqueness queries skip this store, so keeping its
        // current name or number does not count as a duplicate.
        checkStoreNameAndStoreNo(editStoreCommand.getStoreName(),editStoreCommand.getStoreNo(),new MerchantId(merchantUser.getMerchantId().getId()),(StoreId) store.getId());
        store.editStore(editStoreCommand.getStoreName(),
                        editStoreCommand.getStoreNo(),
                        Store.Status.getStatus(editStoreCommand.getEnable()),
                        editStoreCommand.getAddress(),
                        editStoreCommand.getProvince(),
                        editStoreCommand.getCity(),
                        editStoreCommand.getGoodsDescription(),
                        editStoreCommand.getPhone(),
                        editStoreCommand.getStoreLogo(),
                        editStoreCommand.getQrcodeId() == null ? null : new QrcodeId(editStoreCommand.getQrcodeId()),
                        editStoreCommand.getLongitude(),
                        editStoreCommand.getLatitude(),
                        editStoreCommand.getAddrNote(),
                        editStoreCommand.getTicketQrcodeTitle(),
                        editStoreCommand.getTicketQrcodeUrl());

        storeRepository.update(store);
    }

    /**
     * 开放平台创建门店
     */
    public String storeApiCreate(CreateStoreApiCommand createStoreApiCommand){
        // Open-platform callers send the merchant id directly, so no merchant user is looked up;
        // validation runs before the id is generated here.
        checkStoreNameAndStoreNo(createStoreApiCommand.getStoreName(),createStoreApiCommand.getStoreNo(),new MerchantId(createStoreApiCommand.getMerchantId()),null);
        String apiStoreId = create();
        Store store = new Store(new MerchantId(createStoreApiCommand.getMerchantId()),
                                createStoreApiCommand.getStoreName(),
                                createStoreApiCommand.getStoreNo(),
                                createStoreApiCommand.getAddress(),
                                createStoreApiCommand.getProvince(),
                                createStoreApiCommand.getCity(),
                                createStoreApiCommand.getPhone(),
                                apiStoreId);
        storeRepository.save(store);
        // The generated apiStoreId is returned so the open-platform caller can refer to the new
        // store.
        return apiStoreId;
    }

    /**
     * 开放平台编辑门店信息
     */
    public void storeApiEdit(EditStoreApiCommand editStoreApiCommand){
        // Unlike the console edit, the store is found by id alone, and a missing store raises
        // StoreIsNullException.
        Store store = storeRepository.fromId(new StoreId(editStoreApiCommand.getId()));
        if(store == null){
            throw new StoreIsNullException();
        }
        // 没有ApiStoreId时生成之
        if(store.getApiStoreId() == null || "".equals(store.getApiStoreId())){
            store.initStore(create());
        }
        // Only the name is checked on this path, and only when one is supplied; the store number
        // is not validated or changed here.
        if(editStoreApiCommand.getStoreName() != null && !"".equals(editStoreApiCommand.getStoreName())){
            // The probe carries this store's id, the command's merchant id and the new name, so
            // the query looks for a different store of that merchant with the same name.
            Store checkStore = new Store((StoreId) store.getId(),new MerchantId(editStoreApiCommand.getMerchantId()),editStoreApiCommand.getStoreName());
            Store checkStoreName = storeRepository.fromStoreNameAndIdNotEqualTo(checkStore);
            if(checkStoreName != null){
                throw new StoreNameExistingException();
            }
        }
        // This overload changes only name, address, province, city and phone.
        store.editStore(editStoreApiCommand.getStoreName(),
                        editStoreApiCommand.getAddress(),
                        editStoreApiCommand.getProvince(),
                        editStoreApiCommand.getCity(),
                        editStoreApiCommand.getPhone());
        storeRepository.update(store);
    }

    /**
     * 新增店铺号
     */
    public void storeEditShopId(EditShopIdCommand editShopIdCommand){
        // The merchant user must exist, but the store is not loaded or checked for ownership
        // before the update.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editShopIdCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The Store passed to update is built from just the store id and the new shop id.
        Store store = new Store(new StoreId(editShopIdCommand.getStoreId()),editShopIdCommand.getShopId());
        storeRepository.update(store);
    }

    /**
     * 停用门店
     */
    public void writeoffStore(EditStoreStatusCommand editStoreStatusCommand){
        // Disabling requires an existing merchant user and store; the status change itself happens
        // in Store.writeoffStore.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreStatusCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        Store store = storeRepository.fromId(new StoreId(editStoreStatusCommand.getId()));
        if(store == null){
            throw new StoreIsNullException();
        }
        store.writeoffStore();
        storeRepository.update(store);
    }

    /**
     * 启用门店
     */
    public void enabledStore(EditStoreStatusCommand editStoreStatusCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreStatusCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        Store store = storeRepository.fromId(new StoreId(editStoreStatusCommand.getId()));
        if(store == null){
            throw new StoreIsNullException();
        }
        // Enabling mirrors writeoffStore: the status change happens in Store.enabledStore, then
        // the store is updated.
        store.enabledStore();
        storeRepository.update(store);
    }

    /**
     * 门店名称与门店编号的非空及唯一性校验
     */
    private void checkStoreNameAndStoreNo(String StoreName,String StoreNo,MerchantId merchantId,StoreId storeId){
        // Null and empty strings are rejected, but a name made only of spaces passes because only
        // the empty string is compared.
        if(StoreName == null || "".equals(StoreName)){
            throw new StoreNameIsNullException();
        }
        if(StoreNo == null || "".equals(StoreNo)){
            throw new StoreNoIsNullException();
        }
        // The probe Store bundles id, merchant, name and number so one object can drive each
        // repository query.
        Store store = new Store(storeId,merchantId,StoreName,StoreNo);
        // A non-null id means an edit, so the queries exclude the store being edited; a null id
        // means a create, so any match is a conflict.
        if(storeId != null){
            Store checkStoreName = storeRepository.fromStoreNameAndIdNotEqualTo(store);
            if(checkStoreName != null){
                throw new StoreNameExistingException();
            }
            Store checkStoreNo = storeRepository.fromStoreNoAndIdNotEqualTo(store);
            if(checkStoreNo != null){
                throw new StoreNoExistingException();
            }
        }else{
            // The name is checked before the number, so when both are duplicated the caller gets
            // StoreNameExistingException.
            Store checkStoreName = storeRepository.fromStoreName(store);
            if(checkStoreName != null){
                throw new StoreNameExistingException();
            }

            Store checkStoreNo = storeRepository.fromStoreNo(store);
            if(checkStoreNo != null){
                throw new StoreNoExistingException();
            }
        }

    }

    /**
     * Builds a candidate apiStoreId and repeats until the repository finds no store that already
     * holds it.
     */
    private String create(){
        String apiStoreId = null;
        Store store ;
        do{
            // The id starts with the current time as fourteen digits (year, month, day, hour,
            // minute, second), followed by the value from RandomDigital.randomOnlyNumber(10); a
            // new formatter is made on each pass because SimpleDateFormat keeps internal state.
            apiStoreId =  new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +
                    RandomDigital.randomOnlyNumber(10);
            // A non-null result means the id is already taken, so the loop draws a new one;
            // uniqueness is checked only against stores already persisted.
            store = storeRepository.fromApiStoreId(apiStoreId);
        }while (store!=null);
        return apiStoreId;
    }

}
