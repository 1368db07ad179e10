/*
 * Handles store management for merchants, for both web back-office calls keyed by a merchant user
 * and third-party API calls keyed by merchant id. Each public method loads what it needs through
 * MerchantUserRepository and StoreRepository, validates it, changes a Store and writes it back
 * with save or update. checkStoreNameAndStoreNo enforces name and number uniqueness before a
 * create or a web edit. create() supplies the apiStoreId that new stores receive and that stores
 * without one get on edit. The class-level @Transactional wraps every public method, so an
 * exception rolls back that call's writes.
 */
package com.brivitra.merchant.application;

import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.common.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.application.exception.StoreIsNullException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNameExistingException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNameIsNullException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNoExistingException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNoIsNullException;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.foundation.domain.repository.StoreRepository;
import com.brivitra.merchant.application.command.CreateStoreApiCommand;
import com.brivitra.merchant.application.command.CreateStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditShopIdCommand;
import com.brivitra.merchant.application.command.EditStoreApiCommand;
import com.brivitra.merchant.application.command.EditStoreCommand;
import com.brivitra.merchant.application.command.EditStoreStatusCommand;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class StoreApplication {

    /**
     * Used only to confirm that the calling merchant user exists and to read the merchant it
     * belongs to.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private StoreRepository storeRepository;

    /**
     * web后台给商户创建门店
     * @param createStoreCommand
     */
    public void storeCreate(CreateStoreCommand createStoreCommand) {
        // The owner of the new store is taken from the merchant user record, not from the command,
        // so a web caller creates stores under that user's merchant.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createStoreCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The id is generated before the name and number checks, so a request that fails
        // validation still performs at least one fromApiStoreId lookup but writes nothing.
        String apiStoreId = this.create();
        // storeId is null here, which selects the checks against all matching stores instead of
        // excluding an existing one.
        checkStoreNameAndStoreNo(createStoreCommand.getStoreName(),createStoreCommand.getStoreNo(),new MerchantId(merchantUser.getMerchantId().getId()),null);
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
                createStoreCommand.getAddrNote());
        storeRepository.save(store);
    }

    /**
     * web后台商户修改门店内容
     * @param editStoreCommand
     */
    public void storeEdit(EditStoreCommand editStoreCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        Store store = storeRepository.fromId(new StoreId(editStoreCommand.getId()));
        if(store == null){
            throw new StoreIsNullException();
        }
        // A store saved without an apiStoreId is given one the first time it is edited, using the
        // same generator as creation.
        if(store.getApiStoreId() == null || "".equals(store.getApiStoreId())){
            store.initStore(this.create());
        }
        // Passing the store's own id makes the uniqueness lookups ignore this store, so saving an
        // unchanged name or number does not count as a duplicate.
        checkStoreNameAndStoreNo(editStoreCommand.getStoreName(),editStoreCommand.getStoreNo(),new MerchantId(merchantUser.getMerchantId().getId()),store.getId());
        // A missing QR code id is passed as null instead of being wrapped in a QrcodeId. The
        // enable flag is translated through Store.Status.getStatus.
        store.editStore(
                editStoreCommand.getStoreName(),
                editStoreCommand.getStoreNo(),
                Store.Status.getStatus(editStoreCommand.getEnable()),
                editStoreCommand.getAddress(),
                editStoreCommand.getProvince(),
                editStoreCommand.getCity(),
                editStoreCommand.getGoodsDescription(),
                editStoreCommand.getPhone(),
                editStoreCommand.getStoreLogo(),
                editStoreCommand.getQrcodeId() == null?null:new QrcodeId(editStoreCommand.getQrcodeId()),
                editStoreCommand.getLongitude(),
                editStoreCommand.getLatitude(),
                editStoreCommand.getAddrNote());
        storeRepository.update(store);
    }

    /**
     * 第三方给商户创建门店
     * @param createStoreApiCommand
     * @return
     */
    public String storeApiCreate(CreateStoreApiCommand createStoreApiCommand) {
        // Unlike the web path, the merchant id comes straight from the command and no merchant
        // user is looked up. Validation runs before id generation.
        checkStoreNameAndStoreNo(createStoreApiCommand.getStoreName(),createStoreApiCommand.getStoreNo(),new MerchantId(createStoreApiCommand.getMerchantId()),null);
        String apiStoreId = this.create();
        Store store = new Store( new MerchantId(createStoreApiCommand.getMerchantId()),
                createStoreApiCommand.getStoreName(),
                createStoreApiCommand.getStoreNo(),
                createStoreApiCommand.getAddress(),
                createStoreApiCommand.getProvince(),
                createStoreApiCommand.getCity(),
                createStoreApiCommand.getPhone(),
                apiStoreId);
        storeRepository.save(store);
        return apiStoreId;
    }

    /**
     * 第三方给商户修改门店内容
     * @param editStoreApiCommand
     */
    public void storeApiEdit(EditStoreApiCommand editStoreApiCommand) {
        Store store = storeRepository.fromId(new StoreId(editStoreApiCommand.getId()));
        if(store == null){
            throw new StoreIsNullException();
        }
        if(store.getApiStoreId() == null || "".equals(store.getApiStoreId())){
            store.initStore(this.create());
        }
        // Only the name is rechecked, and only when one is supplied. The store number is not part
        // of an API edit, and an empty name skips the uniqueness lookup.
        if(editStoreApiCommand.getStoreName() !=null && !"".equals(editStoreApiCommand.getStoreName())){
            // The probe carries this store's id so that the lookup excludes the store itself, and
            // it takes the merchant id from the command.
            Store checkStore = new Store(store.getId(),new MerchantId(editStoreApiCommand.getMerchantId()),editStoreApiCommand.getStoreName());
            Store checkStoreName = storeRepository.fromStoreNameAndIdNotEqualTo(checkStore);
            if(checkStoreName != null){
                throw new StoreNameExistingException();
            }
        }
        store.editStore(
                editStoreApiCommand.getStoreName(),
                editStoreApiCommand.getAddress(),
                editStoreApiCommand.getProvince(),
                editStoreApiCommand.getCity(),
                editStoreApiCommand.getPhone());
        storeRepository.update(store);
    }

    /**
     * 商户添加店铺id到store表中
     * @param editShopIdCommand
     */
    public void storeEditShopId(EditShopIdCommand editShopIdCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editShopIdCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // No existing store is loaded. A Store holding only the id and the shop id is built and
        // passed to update, and the merchant user is checked only for existence.
        Store store = new Store(new StoreId(editShopIdCommand.getStoreId()),editShopIdCommand.getShopId());
        storeRepository.update(store);
    }

    /**
     * 给商户注销门店
     * @param editStoreStatusCommand
     */
    public void writeoffStore(EditStoreStatusCommand editStoreStatusCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreStatusCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        Store store = storeRepository.fromId(new StoreId(editStoreStatusCommand.getId()));
        if(store == null){
            throw new StoreIsNullException();
        }
        // The state change itself is left to Store.writeoffStore; this method only ensures
        // beforehand that both the merchant user and the store exist.
        store.writeoffStore();
        storeRepository.update(store);
    }

    /**
     * 给商户启用门店
     * @param editStoreStatusCommand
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
        // Works like writeoffStore, with Store.enabledStore as the state change.
        store.enabledStore();
        storeRepository.update(store);
    }

    /**
     * 检查门店名和门店编号
     * @param StoreName
     * @param StoreNo
     */
    private void checkStoreNameAndStoreNo(String StoreName,String StoreNo,MerchantId merchantId,StoreId storeId){
        // Null and empty values are both rejected, name before number, so a request missing both
        // reports the name.
        if(StoreName == null || "".equals(StoreName)){
            throw new StoreNameIsNullException();
        }
        if(StoreNo == null || "".equals(StoreNo)){
            throw new StoreNoIsNullException();
        }
        // One probe Store carries the name, number, merchant and possible id for all four
        // repository lookups.
        Store store = new Store(storeId,merchantId,StoreName,StoreNo);
        // A non-null storeId means an edit, so the AndIdNotEqualTo lookups skip that store; a null
        // id means a create, where any match is a duplicate. Example: giving store 5 a name held
        // only by store 5 passes on edit, but the same name on a create throws
        // StoreNameExistingException.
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
     * 生成专用ID
     * @return
     */
    private String create(){
        String apiStoreId =null;
        Store store;
        do{
            // Each candidate is fourteen timestamp digits in yyyyMMddHHmmss form followed by
            // RandomDigital.randomOnlyNumber(10). A new SimpleDateFormat is built on each pass,
            // and the loop retries until fromApiStoreId finds no store holding the candidate.
            apiStoreId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +RandomDigital.randomOnlyNumber(10) ;
            store = storeRepository.fromApiStoreId(apiStoreId);
        }while (store != null);
        return apiStoreId;
    }

}
