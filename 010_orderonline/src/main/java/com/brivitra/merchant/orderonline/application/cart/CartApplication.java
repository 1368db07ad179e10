/*
 * Application service that changes a shopping cart and reports its new state. Each public method
 * loads or creates the cart, lets the Cart domain model recompute it, writes the cart row and then
 * its items through a separate item repository, and builds a CartModifyResult from the cart held
 * in memory. Class-level @Transactional runs each public call in one Spring transaction, so cart
 * and item writes commit or roll back together.
 */
package com.brivitra.merchant.orderonline.application.cart;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.dddbase.application.Application;
import com.brivitra.merchant.orderonline.domain.cart.model.Cart;
import com.brivitra.merchant.orderonline.domain.cart.model.CartId;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItem;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItemId;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItemRepository;
import com.brivitra.merchant.orderonline.domain.cart.model.CartRepository;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsId;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsRepository;
import com.brivitra.merchant.orderonline.query.model.cart.CartItemDTO;
import com.brivitra.merchant.orderonline.query.model.cart.CartItemDetailDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 购物车
 */
@Service
@Transactional
public class CartApplication implements Application {

    private static final Logger log = LoggerFactory.getLogger(CartApplication.class);

    // 购物车
    @Autowired
    private CartRepository cartRepository;
    // 购物项
    @Autowired
    private CartItemRepository cartItemRepository;
    // 商品
    @Autowired
    private GoodsRepository goodsRepository;

    /**
     * 购物车清空
     */
    public CartModifyResult clearCart(CartClearCommand command) {
        // 通过购物车ID获取购物车信息
        Cart cart = cartRepository.fromId(new CartId(command.getCartId()));
        // 领域模型-清空购物车
        cart.clearCart();
        // 保存购物车信息
        cartRepository.update(cart);
        // 删除购物项
        cartItemRepository.deleteByCartId(cart.getId());
        // 封装返回结果信息
        return getModifyResult(cart);
    }

    /**
     *  修改购物项和购物车信息
     */
    public CartModifyResult modifyCartItem(CartItemModifyCommand command) {
        log.info("修改购物项命令：" + JSONObject.toJSONString(command));
        // 购物车
        Cart cart;
        // A null cart ID means there is no cart yet; a fresh one starts with zero items, zero
        // price, the current time and the NOT_ORDER status code.
        if(command.getCartId() == null) {
            // 没有购物车的情况
            cart = new Cart(0, BigDecimal.ZERO, new Date(), Cart.Status.NOT_ORDER.getCode());
            // It is saved before the loop because each item built below reads
            // cart.getId().getId(), so this save must leave the cart with an ID.
            cartRepository.save(cart);
        } else {
            cart = cartRepository.fromId(new CartId(command.getCartId()));
        }

        // 修改整理后购物项集合
        List<CartItem> modifyCartItemList = new ArrayList<>();
        // 遍历购物项集合，最终形成修改后的购物项集合
        if(command.getCartItemList() != null) {
            // Changes are applied to the cart one at a time in list order; a null list only
            // re-saves the cart.
            for (CartItemDTO dto : command.getCartItemList()) {
                // A null entry is skipped instead of failing the whole command.
                if (dto == null) {
                    continue;
                }
                Goods goods = goodsRepository.fromId(new GoodsId(dto.getGoodsId()));
                // A DTO without an ID becomes an item with a null ID, which the save loop below
                // treats as new.
                CartItem cartItem = new CartItem(dto.getId() == null ?
                        null : new CartItemId(dto.getId()), cart.getId().getId(), dto.getGoodsId(),
                        dto.getGoodsCount(), goods);
                // 修改购物项领域模型，对购物车重新进行计算
                CartItem c = cart.modifyCartItem(cartItem);
                // The item returned by the cart, not the one built above, is the one persisted.
                modifyCartItemList.add(c);
            }
        }

        // 保存购物车信息, 购物项单独存储
        cartRepository.update(cart);
        // Items are written after the cart row. For example, ID 5 with count 0 is deleted, ID 5
        // with count 3 is updated, and an entry with no ID is inserted.
        for(CartItem cartItem : modifyCartItemList) {
            if(cartItem.getId() != null) {
                if(cartItem.getGoodsCount() == 0) {
                    cartItemRepository.deleteByCartItemId(cartItem.getId());
                } else {
                    cartItemRepository.update(cartItem);
                }
            } else {
                cartItemRepository.save(cartItem);
            }
        }

        log.info("修改购物项结果；" + JSONObject.toJSONString(cart));

        // 封装返回结果
        return getModifyResult(cart);
    }

    /**
     * Builds the response only from the in-memory cart, without reading the repositories again.
     */
    private CartModifyResult getModifyResult(Cart cart) {
        // 购物车ID
        Long cartId = cart.getId().getId();
        // 商品总数
        Integer totalCount = cart.getTotalCount();
        // 总价格
        BigDecimal totalPrice = cart.getTotalPrice();
        // 购物车状态
        String cartStatus = cart.getCartStatus();

        List<CartItemDetailDTO> cartItemDetailDTOList = new ArrayList<>();

        for(CartItem cartItem : cart.getCartItemList()) {
            CartItemDetailDTO item = new CartItemDetailDTO();
            item.setId(cartItem.getId().getId());
            item.setCartId(cartId);
            item.setGoodsId(cartItem.getGoodsId());
            item.setGoodsCount(cartItem.getGoodsCount());
            // Spring's BeanUtils copies each goods property whose name and type match a writable
            // DTO property; because it runs after the setters, a matching goods property replaces
            // the value set above.
            BeanUtils.copyProperties(cartItem.getGoods(), item);
            cartItemDetailDTOList.add(item);
        }

        CartModifyResult result = new CartModifyResult(cartId, totalCount, totalPrice, cartStatus, cartItemDetailDTOList);

        return result;
    }

}
