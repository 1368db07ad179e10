/*
 * Runs the store-side table operations: add, modify, remove and switch status, each in a Spring
 * transaction. Add and modify both need the merchant's applet credentials and a per-store access
 * token. That token is read from Redis under "accesstoken" plus the store id, handed to the Table
 * domain object inside an AccessToken, and written back to Redis when nothing was cached and the
 * domain now holds one. Carts follow tables: a non-multi-cart table owns one cart, created with
 * it. Removing the table marks that cart DELETE, and switching its status resets the cart to
 * NOT_ORDER; in both cases any cart items are deleted.
 */
package com.brivitra.merchant.orderonline.application.table;

import com.brivitra.dddbase.application.Application;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.orderonline.application.customer.exception.StoreNotExistException;
import com.brivitra.merchant.orderonline.application.customer.exception.TokenNotFindException;
import com.brivitra.merchant.orderonline.application.table.exception.TableExistException;
import com.brivitra.merchant.orderonline.application.table.exception.TableNotExistException;
import com.brivitra.merchant.orderonline.application.table.exception.TableUsedException;
import com.brivitra.merchant.orderonline.common.config.AppConfig;
import com.brivitra.merchant.orderonline.domain.cart.model.Cart;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItemRepository;
import com.brivitra.merchant.orderonline.domain.cart.model.CartRepository;
import com.brivitra.merchant.orderonline.domain.table.model.AccessToken;
import com.brivitra.merchant.orderonline.domain.table.model.Table;
import com.brivitra.merchant.orderonline.domain.table.model.TableId;
import com.brivitra.merchant.orderonline.domain.table.model.TableRepository;
import com.brivitra.merchant.orderonline.domain.table.model.TableType;
import com.brivitra.partner.platform.dao.InWXAppletTokenMapper;
import com.brivitra.partner.platform.model.InWXAppletToken;
import com.brivitra.partner.platform.model.InWXAppletTokenExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional
public class TableApplication implements Application {

    @Autowired
    private TableRepository tableRepository;

    @Autowired
    private CartRepository cartRepository;

    @Autowired
    private CartItemRepository cartItemRepository;

    @Autowired
    private InWXAppletTokenMapper inWXAppletTokenMapper;

    @Autowired
    private StringRedisTemplate redisTemplateTmp;

    @Autowired
    private StoreRepository storesRepository;

    /**
     * Passing null as the first argument excludes no table, so any table of the store with this
     * name blocks the add, and nothing has been saved yet.
     */
    public void addTable(TableAddCommand command) {
        if (tableRepository.existRepeatName(null, new StoreId(command.getStoreId()), command.getTableName())) {
            throw new TableExistException();
        }

        TableType tableType = TableType.getByCode(command.getTableType());
        Table table = null;
        // A multi-cart table gets a null cart id because carts are created per customer at login;
        // any other type gets one shared cart, saved first so its id can go into the table.
        if (TableType.MANY_CART.equals(tableType)) {
            table = new Table(new StoreId(command.getStoreId()), tableType.getCode(), null, command.getTableName(), command.getPeopleCount(), Table.Status.UNUSED.getCode());
        } else {
            Cart cart = new Cart(0, new BigDecimal(0), new Date(), Cart.Status.NOT_ORDER.getCode());
            cartRepository.save(cart);
            table = new Table(new StoreId(command.getStoreId()), tableType.getCode(), cart.getId(), command.getTableName(), command.getPeopleCount(), Table.Status.UNUSED.getCode());
        }
        // The table is saved here, before the store and credential checks, and updated again at
        // the end after createAppletCodeUrl has run on it.
        tableRepository.save(table);

        Store store = storesRepository.fromId(table.getStoreId());

        if(store == null) {
            throw new StoreNotExistException();
        }

        InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
        tokenExample.createCriteria().andMerchantIdEqualTo(store.getMerchantId().getId()).andProductIdEqualTo(AppConfig.ORDER_PRODCT_ID);
        List<InWXAppletToken> inWXAppletTokenList = inWXAppletTokenMapper.selectByExample(tokenExample);
        InWXAppletToken wxAppletToken = inWXAppletTokenList.isEmpty() ? null : inWXAppletTokenList.get(0);
        if(wxAppletToken == null) {
            throw new TokenNotFindException();
        }
        log.info("小程序配置信息：" + wxAppletToken.getAuthorizerAppid());
        // The cached token and the remaining lifetime of its key in seconds are both passed to
        // AccessToken.
        String accessTokenStr = redisTemplateTmp.opsForValue().get("accesstoken" + store.getId().getId());
        AccessToken accessToken = new AccessToken(wxAppletToken.getAuthorizerAppid(), wxAppletToken.getAuthorizerSecret(), accessTokenStr, redisTemplateTmp.getExpire("accesstoken" + store.getId().getId(), TimeUnit.SECONDS));
        table.createAppletCodeUrl(accessToken);

        // cache a newly fetched access token
        if(StringUtils.isEmpty(accessTokenStr) && StringUtils.isNotEmpty(accessToken.getAccessToken())) {
            // Writes only when Redis had no token and the AccessToken now holds one, using its
            // expiresIn as the time to live. For example, with an empty cache and a token
            // obtained, it is stored; with a cached token, the key and its remaining lifetime are
            // left as they were.
            redisTemplateTmp.opsForValue().set("accesstoken" + store.getId().getId(), accessToken.getAccessToken(), accessToken.getExpiresIn(), TimeUnit.SECONDS);
        }

        tableRepository.update(table);
    }

    /**
     * Checks run in order: the table exists, the type change is allowed, the name is unique, the
     * store exists and the credentials exist; only then is the table changed.
     */
    public void modifyTable(TableModifyCommand command) {
        Table table = tableRepository.fromId(new TableId(command.getId()));
        if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
            throw new TableNotExistException();
        }
        // Changing to any type other than multi-cart is refused while the table is in use;
        // changing to multi-cart is allowed in any state.
        if (!TableType.MANY_CART.equals(TableType.getByCode(command.getTableType())) && Table.Status.USING.equals(table.getTableStatus())) {
            throw new TableUsedException();
        }
        // The table's own id is passed so that its current name does not count as a duplicate of
        // itself.
        if (tableRepository.existRepeatName(table.getId(), table.getStoreId(), command.getTableName())) {
            throw  new TableExistException();
        }
        Store store = storesRepository.fromId(table.getStoreId());

        if(store == null) {
            throw new StoreNotExistException();
        }

        InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
        tokenExample.createCriteria().andMerchantIdEqualTo(store.getMerchantId().getId()).andProductIdEqualTo(AppConfig.ORDER_PRODCT_ID);
        List<InWXAppletToken> inWXAppletTokenList = inWXAppletTokenMapper.selectByExample(tokenExample);
        InWXAppletToken wxAppletToken = inWXAppletTokenList.isEmpty() ? null : inWXAppletTokenList.get(0);
        if(wxAppletToken == null) {
            throw new TokenNotFindException();
        }
        log.info("小程序配置信息：" + wxAppletToken.getAuthorizerAppid());
        String accessTokenStr = redisTemplateTmp.opsForValue().get("accesstoken" + store.getId().getId());
        AccessToken accessToken = new AccessToken(wxAppletToken.getAuthorizerAppid(), wxAppletToken.getAuthorizerSecret(), accessTokenStr, redisTemplateTmp.getExpire("accesstoken" + store.getId().getId(), TimeUnit.SECONDS));
        // Applies the command to the table, with the access token available for the applet code.
        table.modify(command, accessToken);

        // The same cache rule as in addTable: write only when nothing was cached and a token was
        // obtained.
        if(StringUtils.isEmpty(accessTokenStr) && StringUtils.isNotEmpty(accessToken.getAccessToken())) {
            redisTemplateTmp.opsForValue().set("accesstoken" + store.getId().getId(), accessToken.getAccessToken(), accessToken.getExpiresIn(), TimeUnit.SECONDS);
        }

        tableRepository.update(table);
    }

    /**
     * An unknown id is silently ignored, and a table in use cannot be removed.
     */
    public void removeTable(TableRemoveCommand command) {
        TableId tableId = new TableId(command.getId());
        Table table = tableRepository.fromId(tableId);
        if (table != null) {
            if (Table.Status.USING.equals(table.getTableStatus())) {
                throw new TableUsedException();
            }
            // Deletion is a status change saved through update, so the row stays in place with
            // status DELETE.
            table.delete();
            tableRepository.update(table);
            // Multi-cart tables have no cart id, so this part is skipped for them.
            if (table.getCartId() != null) {
                Cart cart = cartRepository.fromId(table.getCartId());
                if (cart != null) {
                    cart.updateStatus(Cart.Status.DELETE);
                    cartRepository.update(cart);
                    // Items are deleted only when the cart holds at least one.
                    if (cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                        cartItemRepository.deleteByCartId(table.getCartId());
                    }
                }
            }
        }
    }

    /**
     * Deleted or unknown tables are rejected before the status changes.
     */
    public TableSwitchResult switchTableStatus(TableSwitchCommand command) {
        Table table = tableRepository.fromId(new TableId(command.getId()));
        if (table == null || Table.Status.DELETE.equals(table.getTableStatus())) {
            throw new TableNotExistException();
        }
        table.switchStatus();
        tableRepository.update(table);
        // On every switch, in either direction, the table's cart is reset to NOT_ORDER and its
        // items are cleared; multi-cart tables have no cart id and skip this.
        if (table.getCartId() != null) {
            Cart cart = cartRepository.fromId(table.getCartId());
            cart.updateStatus(Cart.Status.NOT_ORDER);
            cartRepository.update(cart);
            if (cart.getCartItemList() != null && cart.getCartItemList().size() > 0) {
                cartItemRepository.deleteByCartId(table.getCartId());
            }
        }
        log.info("更新桌位，更新购物车完成");
        TableSwitchResult result = new TableSwitchResult();
        // Matching properties are copied first; the id and status are then set explicitly as the
        // raw id and the status code, because the table holds them as TableId and Status objects.
        BeanUtils.copyProperties(table, result);
        result.setId(table.getId().getId());
        result.setTableStatus(table.getTableStatus().getCode());
        return result;
    }

}
