/*
 * Handles a customer's login at a table through the ordering applet. login uses analyticTable to
 * resolve the table, either from an explicit id or from an applet code scene. It then checks the
 * store and looks up the merchant's applet credentials, and has the Customer domain object log in
 * with the appid, the secret and the client's code. The openid and table pair decides whether a
 * customer record is new or reused, and that choice decides which cart the customer gets. The
 * login result is cached in Redis under a random token that expires after the session timeout.
 */
package com.brivitra.merchant.orderonline.application.customer;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.dddbase.application.Application;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.orderonline.application.customer.exception.AppCodeInvalidException;
import com.brivitra.merchant.orderonline.application.customer.exception.StoreNotExistException;
import com.brivitra.merchant.orderonline.application.customer.exception.TokenNotFindException;
import com.brivitra.merchant.orderonline.application.table.exception.TableNotExistException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.domain.cart.model.Cart;
import com.brivitra.merchant.orderonline.domain.cart.model.CartRepository;
import com.brivitra.merchant.orderonline.domain.customer.model.Customer;
import com.brivitra.merchant.orderonline.domain.customer.model.CustomerRepository;
import com.brivitra.merchant.orderonline.domain.table.model.Table;
import com.brivitra.merchant.orderonline.domain.table.model.TableId;
import com.brivitra.merchant.orderonline.domain.table.model.TableRepository;
import com.brivitra.merchant.orderonline.domain.table.model.TableType;
import com.brivitra.merchant.orderonline.domain.user.model.StoreConfig;
import com.brivitra.merchant.orderonline.domain.user.model.StoreConfigRepository;
import com.brivitra.partner.platform.dao.InWXAppletTokenMapper;
import com.brivitra.partner.platform.model.InWXAppletToken;
import com.brivitra.partner.platform.model.InWXAppletTokenExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional
public class CustomerApplication implements Application {

    @Autowired
    private CustomerRepository customerRepository;

    @Autowired
    private TableRepository tableRepository;

    @Autowired
    private CartRepository cartRepository;

    @Autowired
    private StoreRepository storesRepository;

    @Autowired
    private InWXAppletTokenMapper inWXAppletTokenMapper;

    /**
     * Holds each login result as JSON, keyed by the token returned to the client.
     */
    @Autowired
    private StringRedisTemplate redisTemplateTmp;

    @Autowired
    private StoreConfigRepository storeConfigRepository;

    /**
     * Table, store and credential checks run in that order, so the first failure raises
     * TableNotExistException, AppCodeInvalidException, StoreNotExistException or
     * TokenNotFindException before any customer or cart is written.
     */
    public LoginResult login(LoginCommand command) {
        log.info("登录命令：" + JSONObject.toJSONString(command));
        Table table = analyticTable(command.getTableId(), command.getScene());
        Store store = storesRepository.fromId(table.getStoreId());
        if(store == null) {
            throw new StoreNotExistException();
        }
        // May be null; the business status further down falls back to CLOSED in that case.
        StoreConfig storeConfig = storeConfigRepository.fromStoreId(table.getStoreId());

        InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
        // Credentials are matched by the store's merchant id and the ordering product id; if
        // several rows match, only the first is used.
        tokenExample.createCriteria().andMerchantIdEqualTo(store.getMerchantId().getId()).andProductIdEqualTo(AppConfig.ORDER_PRODCT_ID);
        List<InWXAppletToken> inWXAppletTokenList = inWXAppletTokenMapper.selectByExample(tokenExample);
        InWXAppletToken wxAppletToken = inWXAppletTokenList.isEmpty() ? null : inWXAppletTokenList.get(0);
        if(wxAppletToken == null) {
            throw new TokenNotFindException();
        }
        log.info("小程序配置信息：" + wxAppletToken.getAuthorizerAppid());

        Customer customer = new Customer(table.getId());
        // After this call the customer carries the openid that is used in the lookup below.
        customer.login(wxAppletToken.getAuthorizerAppid(), wxAppletToken.getAuthorizerSecret(), command.getCode());

        // The lookup key is the openid plus the table, so the same openid at another table counts
        // as a different customer.
        Customer oldCustomer = customerRepository.fromOpenidAndTableId(customer.getOpenid(), table.getId());
        if(oldCustomer == null) {
            // On a multi-cart table each new customer gets a fresh empty cart, saved before its id
            // is attached; on other table types every customer shares the table's one cart.
            if (TableType.MANY_CART.equals(table.getTableType())) {
                Cart cart = new Cart(0, BigDecimal.ZERO, new Date(), Cart.Status.NOT_ORDER.getCode());
                cartRepository.save(cart);
                customer.hasCart(cart.getId());
            } else {
                customer.hasCart(table.getCartId());
            }
            customerRepository.save(customer);
        } else {
            // A returning customer keeps the existing row id and cart, and the record is rewritten
            // with the new login data.
            customer.hasCart(oldCustomer.getCartId());
            customer.setId(oldCustomer.getId());
            customerRepository.update(customer);
        }

        String tokenStr = UUID.randomUUID().toString();
        LoginResult loginResult = new LoginResult();
        loginResult.setCartId(customer.getCartId().getId());
        loginResult.setStoreId(store.getId().getId());
        loginResult.setStoreName(store.getStoreName());
        loginResult.setTableId(customer.getTableId().getId());
        loginResult.setTableType(table.getTableType().getCode());
        loginResult.setTableName(table.getTableName());
        loginResult.setPeopleCount(table.getPeopleCount());
        loginResult.setOpenid(customer.getOpenid());
        // Falls back to CLOSED when the store has no config row or the config has no status.
        loginResult.setBusinessStatus(storeConfig==null || storeConfig.getBusinessStatus()==null ? StoreConfig.BusinessStatus.CLOSED.getCode() : storeConfig.getBusinessStatus().getCode());
        loginResult.setToken(tokenStr);
        // The cached JSON includes the token itself and expires after WXAPP_SESSION_TIMEOUT
        // seconds.
        redisTemplateTmp.opsForValue().set(tokenStr, JSONObject.toJSONString(loginResult), AppConfig.WXAPP_SESSION_TIMEOUT, TimeUnit.SECONDS);
        log.info("登录返回结果：" + JSONObject.toJSONString(loginResult));
        return loginResult;
    }

    private Table analyticTable(Long id, String scene) {
        Table table;
        // An explicit id wins, and the scene is then ignored, including its app code check.
        if (id != null) {
            table = tableRepository.fromId(new TableId(id));
            if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
                throw new TableNotExistException();
            }
        } else {
            // no table id given: resolve the table from the applet code scene
            TableId tableId = Table.getTableId(scene);
            table = tableRepository.fromId(tableId);
            if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
                throw new TableNotExistException();
            }
            // Only the scene path validates the app code, and only after the table is known to
            // exist and not be deleted.
            if (!table.checkAppCodeValid(scene)) {
                throw new AppCodeInvalidException();
            }
        }
        return table;
    }

}
