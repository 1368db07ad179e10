/*
 * Declares the store-management operations as HTTP endpoints under one path prefix: creating and
 * editing stores (with separate API variants), setting a shop ID, saving coordinates, and
 * switching a store between written-off and enabled. Each operation takes a single command object,
 * and only POST is mapped. Writing off and re-enabling share EditStoreStatusCommand, so the
 * request shape is the same for both. storeCreate and storeEdit return the Store, storeApiCreate
 * returns a String, saveLongAndLat returns an int, and the rest return nothing.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.CreateStoreApiCommand;
import com.brivitra.merchant.business.ddd.application.command.CreateStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditShopIdCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreApiCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.EditStoreStatusCommand;
import com.brivitra.merchant.business.ddd.application.command.StoreLongAndLatCommand;
import com.brivitra.merchant.foundation.domain.model.Store;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 商户【店铺】应用服务
 *
 */
@RequestMapping("/business-store-application")
public interface StoreApplication {

    /**
     * 创建店铺
     * @param command command
     */
    @RequestMapping(value = "/store-create", method = RequestMethod.POST)
    Store storeCreate(CreateStoreCommand command);

    /**
     * Spring joins the type-level prefix with this value, so the endpoint is POST
     * /business-store-application/store-longAndLat. It is the only method here with a primitive
     * return, and this interface does not say what the int means.
     */
    @RequestMapping(value = "/store-longAndLat", method = RequestMethod.POST)
    int saveLongAndLat(StoreLongAndLatCommand command);

    /**
     * 编辑店铺
     * @param command command
     */
    @RequestMapping(value = "/store-edit", method = RequestMethod.POST)
    Store storeEdit(EditStoreCommand command);

    /**
     * 创建api店铺
     * @param command command
     */
    @RequestMapping(value = "/store-api-create", method = RequestMethod.POST)
    String storeApiCreate(CreateStoreApiCommand command);

    /**
     * 编辑api店铺
     * @param command command
     */
    @RequestMapping(value = "/store-api-edit", method = RequestMethod.POST)
    void storeApiEdit(EditStoreApiCommand command);

    /**
     * 编辑店铺shopId
     * @param command command
     */
    @RequestMapping(value = "/store-edit-shopid", method = RequestMethod.POST)
    void storeEditShopId(EditShopIdCommand command);


    /**
     * 将门店注销
     * @param command
     */
    @RequestMapping(value = "/write-off-store", method = RequestMethod.POST)
    void writeoffStore(EditStoreStatusCommand command);

    /**
     * 将注销的门店启用
     * @param command
     */
    @RequestMapping(value = "/enabled-store", method = RequestMethod.POST)
    void enabledStore(EditStoreStatusCommand command);
}
