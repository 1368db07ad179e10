/*
 * Loads and stores Cart aggregates using the generated cart, cart item and goods mappers. fromId
 * reads the cart row, then its item rows, then each item's goods row. It builds the cart with
 * totals recomputed from current goods prices rather than read from the cart row. update and save
 * touch only the cart row: they copy properties by name onto a new row object and set the id by
 * hand, because the entity holds a CartId.
 */
package com.brivitra.merchant.orderonline.domain.cart.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsId;
import com.brivitra.partner.platform.dao.InOrderOnlineCartItemMapper;
import com.brivitra.partner.platform.dao.InOrderOnlineCartMapper;
import com.brivitra.partner.platform.dao.InOrderOnlineGoodsMapper;
import com.brivitra.partner.platform.model.InOrderOnlineCart;
import com.brivitra.partner.platform.model.InOrderOnlineCartItem;
import com.brivitra.partner.platform.model.InOrderOnlineCartItemExample;
import com.brivitra.partner.platform.model.InOrderOnlineGoods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CartRepository implements Repository<Cart, CartId> {
    @Autowired
    private InOrderOnlineCartMapper inOrderOnlineCartMapper;
    @Autowired
    private InOrderOnlineCartItemMapper inOrderOnlineCartItemMapper;
    @Autowired
    private InOrderOnlineGoodsMapper inOrderOnlineGoodsMapper;

    @Override
    public Cart fromId(CartId cartId) {
        InOrderOnlineCart orderOnlineCart = inOrderOnlineCartMapper.selectByPrimaryKey(cartId.getId());
        if (orderOnlineCart == null ){
            //购物车不存在
            return null;
        }
        InOrderOnlineCartItemExample example = new InOrderOnlineCartItemExample();
        InOrderOnlineCartItemExample.Criteria criteria = example.createCriteria();
        criteria.andCartIdEqualTo(cartId.getId());
        // Collects every item row with this cart id; a cart with none still loads, with an empty
        // list and zero totals.
        List<InOrderOnlineCartItem> cartItemsList = inOrderOnlineCartItemMapper.selectByExample(example);
        //接收修改后的购物车项列表
        List<CartItem> cartItemList = new ArrayList<>();
        //购物车总价
        BigDecimal totalPrice = BigDecimal.ZERO;
        //购物车总数量
        Integer totalCount = 0;
        if (cartItemsList != null){
            for (InOrderOnlineCartItem cartItems: cartItemsList) {
                //根据购物车项的goodsID 查询商品
                InOrderOnlineGoods orderOnlineGoods = inOrderOnlineGoodsMapper.selectByPrimaryKey(cartItems.getGoodsId());
                //只保留存在且不为删除状态的商品
                if(orderOnlineGoods == null
                        || Goods.Status.DELETE.equals(Goods.Status.getStatusByCode(orderOnlineGoods.getGoodsStatus()))){
                    continue;
                }
                Goods goods = new Goods(new GoodsId(orderOnlineGoods.getId()), orderOnlineGoods.getGoodsTypeId(),
                        orderOnlineGoods.getGoodsName(), orderOnlineGoods.getGoodsPrice(),
                        orderOnlineGoods.getGoodsStatus(), orderOnlineGoods.getGoodsInfo(), orderOnlineGoods.getGoodsPicUrl());
                CartItem cartItem = new CartItem(new CartItemId(cartItems.getId()), cartItems.getCartId(), cartItems.getGoodsId(),cartItems.getGoodsCount(), goods);
                // Totals use the goods' current price; for example 2 × 3.00 plus 1 × 4.50 give
                // totalPrice 10.50 and totalCount 3.
                totalPrice = totalPrice.add(goods.getGoodsPrice().multiply(BigDecimal.valueOf(cartItems.getGoodsCount())));
                totalCount = totalCount + cartItem.getGoodsCount();
                cartItemList.add(cartItem);
            }
        }
        // Uses the full constructor so the cart carries its id, both timestamps, its stored status
        // and the filtered items.
        Cart cart = new Cart(cartId,totalCount,totalPrice,orderOnlineCart.getCreateTime(),
                orderOnlineCart.getUpdateTime(), orderOnlineCart.getCartStatus(), cartItemList);
        return cart;
    }

    @Override
    public void update(Cart cart) {
        InOrderOnlineCart orderOnlineCart = new InOrderOnlineCart();
        // Copies name-matching properties and then sets the raw id; updateByPrimaryKeySelective
        // skips null fields, so a cart without an updateTime keeps the stored one.
        BeanUtils.copyProperties(cart,orderOnlineCart);
        orderOnlineCart.setId(cart.getId().getId());
        inOrderOnlineCartMapper.updateByPrimaryKeySelective(orderOnlineCart);
    }

    @Override
    public void save(Cart cart) {
        InOrderOnlineCart orderOnlineCart = new InOrderOnlineCart();
        BeanUtils.copyProperties(cart,orderOnlineCart);
        inOrderOnlineCartMapper.insertSelective(orderOnlineCart);
        // Reads the generated id back from the row object after the insert and sets it on the
        // entity.
        cart.setId(new CartId(orderOnlineCart.getId()));
    }

}
