/*
 * Exposes store maintenance for merchant users and API callers: creating, editing, changing the
 * shop id, writing off and enabling stores. Each operation loads what it needs through
 * MerchantUserRepository and StoreRepository and checks that it exists. The Store model then
 * applies the change, and save or update writes it back. checkStoreNameAndStoreNo enforces name
 * and number uniqueness per merchant. Stores get a generated API store id from create() when they
 * are created, and on edit if they have none. The class is transactional.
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
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNotExistsException;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.foundation.domain.repository.StoreRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class StoreApplicationImpl implements StoreApplication{

    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private StoreRepository storeRepository;

    /**
     * <p>主要方法:创建门店</p>
     * @param createStoreCommand
     */
    @Override
    public long storeCreate(@RequestBody CreateStoreCommand createStoreCommand) {
        // The merchant user must exist; its merchant id scopes the uniqueness checks and becomes
        // the new store's owner.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createStoreCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // The API store id is generated before validation, so create()'s lookups run even for a
        // request that is then rejected.
        String apiStoreId = create();
        // Passing null as the store id selects the create-mode checks, which compare against all
        // of this merchant's stores.
        checkStoreNameAndStoreNo(createStoreCommand.getStoreName(), createStoreCommand.getStoreNo(),
                new MerchantId(merchantUser.getMerchantId().getId()), null);
        //创建门店
        Store store = new Store(new MerchantId(merchantUser.getMerchantId().getId()), createStoreCommand.getStoreNo(),
                createStoreCommand.getStoreName(), Store.Status.getStatus(createStoreCommand.getEnable()), createStoreCommand.getAddress(),
                createStoreCommand.getProvince(), createStoreCommand.getCity(), createStoreCommand.getGoodsDescription(),
                createStoreCommand.getPhone(), createStoreCommand.getStoreLogo(), apiStoreId, createStoreCommand.getLongitude(), createStoreCommand.getLatitude(), createStoreCommand.getAddrNote());
        storeRepository.save(store);
        // The returned id is read from the store after save.
        return store.getId().getId();
    }

    /**
     * <p>主要方法:编辑门店</p>
     * @param editStoreCommand
     */
    @Override
    public void storeEdit(@RequestBody EditStoreCommand editStoreCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        Store store = storeRepository.fromId(new StoreId(editStoreCommand.getId()));
        if (store == null) {
            throw new StoreIsNullException();
        }
        // Stores without an API id (null or empty) are given one here before they are edited.
        if (store.getApiStoreId() == null || "".equals(store.getApiStoreId())) {
            store.initStore(create());
        }
        // Passing the store's own id leaves it out of the checks, so an unchanged name or number
        // passes.
        checkStoreNameAndStoreNo(editStoreCommand.getStoreName(), editStoreCommand.getStoreNo(),
                new MerchantId(merchantUser.getMerchantId().getId()), store.getId());
        store.editStore(editStoreCommand.getStoreName(), editStoreCommand.getStoreNo(),
                Store.Status.getStatus(editStoreCommand.getEnable()),
                editStoreCommand.getAddress(), editStoreCommand.getProvince(),editStoreCommand.getCity(),
                editStoreCommand.getGoodsDescription(), editStoreCommand.getPhone(),
                editStoreCommand.getStoreLogo(), editStoreCommand.getQrcodeId()==null?null:new QrcodeId(editStoreCommand.getQrcodeId()), editStoreCommand.getLongitude(),
                editStoreCommand.getLatitude(), editStoreCommand.getAddrNote());
        storeRepository.update(store);
    }

    /************************API**********************************/
    /**
     * <p>API创建门店</p>
     * @param createStoreApiCommand
     */
    @Override
    public String storeApiCreate(@RequestBody CreateStoreApiCommand createStoreApiCommand) {
        // Unlike storeCreate, no merchant user is looked up: the merchant id comes straight from
        // the command, and validation runs before the API id is generated.
        checkStoreNameAndStoreNo(createStoreApiCommand.getStoreName(), createStoreApiCommand.getStoreNo(),
                new MerchantId(createStoreApiCommand.getMerchantId()), null);
        //创建门店
        String apiStoreId = create();
        Store store = new Store(new MerchantId(createStoreApiCommand.getMerchantId()), createStoreApiCommand.getStoreName(),
                createStoreApiCommand.getStoreNo(), createStoreApiCommand.getAddress(), createStoreApiCommand.getProvince(),
                createStoreApiCommand.getCity(), createStoreApiCommand.getPhone(), apiStoreId);
        storeRepository.save(store);
        // API callers get back the generated API store id rather than the internal numeric id.
        return apiStoreId;
    }

    /**
     * <p>API编辑门店</p>
     * @param editStoreApiCommand
     */
    @Override
    public void storeApiEdit(@RequestBody EditStoreApiCommand editStoreApiCommand) {
        Store store = storeRepository.fromId(new StoreId(editStoreApiCommand.getId()));
        if(store == null) {
            throw new StoreIsNullException();
        }
        // Same lazy assignment as storeEdit for stores that have no API id yet.
        if (store.getApiStoreId() == null || "".equals(store.getApiStoreId())) {
            store.initStore(create());
        }
        // Only the name is checked for duplicates here, and only when one is given; a null or
        // empty name skips the check.
        if (editStoreApiCommand.getStoreName()!=null && !"".equals(editStoreApiCommand.getStoreName())) {
            // The probe carries this store's id so the query ignores the store itself; the
            // merchant id comes from the command.
            Store checkStore = new Store(store.getId(), new MerchantId(editStoreApiCommand.getMerchantId()), editStoreApiCommand.getStoreName());
            Store checkStoreName = storeRepository.fromStoreNameAndIdNotEqualTo(checkStore);
            if (checkStoreName != null) {
                throw new StoreNameExistingException();
            }
        }

        //门店信息修改
        store.editStore(editStoreApiCommand.getStoreName(), editStoreApiCommand.getAddress(),
                editStoreApiCommand.getProvince(), editStoreApiCommand.getCity(), editStoreApiCommand.getPhone());
        storeRepository.update(store);
    }

    /**
     * <p>编辑商圈商户号</p>
     * @param editShopIdCommand
     */
    @Override
    public void storeEditShopId(@RequestBody EditShopIdCommand editShopIdCommand) {
        // Only the user's existence is checked before the update.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editShopIdCommand.getMerchantUserId()));
        if (merchantUser == null){
            throw new MerchantNotExistsException();
        }
        //门店信息修改
        Store store = new Store(new StoreId(editShopIdCommand.getStoreId()), editShopIdCommand.getShopId());
        storeRepository.update(store);
    }

    /**
     * 核销门店api
     * @param editStoreStatusCommand
     */
    @Override
    public void writeoffStore(@RequestBody EditStoreStatusCommand editStoreStatusCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreStatusCommand.getMerchantUserId()));
        if (merchantUser == null){
            throw new MerchantNotExistsException();
        }
        Store store = storeRepository.fromId(new StoreId(editStoreStatusCommand.getId()));
        if (store == null) {
            throw new StoreIsNullException();
        }
        //修改状态为核销
        store.writeoffStore();
        storeRepository.update(store);
    }

    /**
     * 启用门店api
     * @param editStoreStatusCommand
     */
    @Override
    public void enabledStore(@RequestBody EditStoreStatusCommand editStoreStatusCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editStoreStatusCommand.getMerchantUserId()));
        if (merchantUser == null){
            throw new MerchantNotExistsException();
        }
        Store store = storeRepository.fromId(new StoreId(editStoreStatusCommand.getId()));
        if (store == null) {
            throw new StoreIsNullException();
        }
        //修改信息状态为启用
        store.enabledStore();
        storeRepository.update(store);
    }

    /**
     * <p>门店名称与门店编号不重复判定</p>
     * @param StoreName
     * @param StoreNo
     * @param merchantId
     * @param storeId
     */
    private void checkStoreNameAndStoreNo(String StoreName, String StoreNo, MerchantId merchantId, StoreId storeId) {
        // The name is validated before the number, so a request where both are blank, or both
        // duplicated, reports the name problem.
        if (StoreName == null || "".equals(StoreName)) {
            throw new StoreNameIsNullException();
        }
        if (StoreNo == null || "".equals(StoreNo)) {
            throw new StoreNoIsNullException();
        }
        // One probe Store holds the merchant, name, number and, when editing, the store id, and it
        // serves all four repository lookups.
        Store store = new Store(storeId, merchantId, StoreName, StoreNo);
        // Edit mode uses the IdNotEqualTo queries so the store being edited can't match itself;
        // create mode compares against every matching store.
        if (storeId != null) {
            //门店名称不重复判定 编辑
            Store checkStoreName = storeRepository.fromStoreNameAndIdNotEqualTo(store);
            if (checkStoreName != null) {
                throw new StoreNameExistingException();
            }
            //门店编号不重复判定 编辑
            Store checkStoreNo = storeRepository.fromStoreNoAndIdNotEqualTo(store);
            if (checkStoreNo != null) {
                throw new StoreNoExistingException();
            }
        } else {
            //门店名称不重复判定 创建
            Store checkStoreName = storeRepository.fromStoreName(store);
            if (checkStoreName != null) {
                throw new StoreNameExistingException();
            }
            //门店编号不重复判定 创建
            Store checkStoreNo = storeRepository.fromStoreNo(store);
            if (checkStoreNo != null) {
                throw new StoreNoExistingException();
            }
        }
    }

    /**
     * 生成API门店ID
     * @return
     */
    private String create() {
        String apiStoreId = null;
        // Repeats until it finds an id that no store uses yet; there is no attempt limit.
        for (;;) {
            // A candidate is the 14-character local timestamp (yyyyMMddHHmmss) followed by
            // RandomDigital.randomOnlyNumber(10). Two calls within the same second differ only in
            // that random part.
            apiStoreId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(10);
            Store store = storeRepository.fromApiStoreId(apiStoreId);
            if (store == null) {
                break;
            }
        }
        return apiStoreId;
    }
}
