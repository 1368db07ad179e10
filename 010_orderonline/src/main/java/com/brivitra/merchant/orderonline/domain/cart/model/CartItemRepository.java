/*
 * Maps CartItem entities to and from cart item rows through the generated MyBatis mappers. fromId
 * joins an item row with its goods row by hand. update and save use BeanUtils to copy same-named
 * properties onto a fresh row object. The two delete methods remove rows either by item key or by
 * owning cart id. The id is set by hand in both directions because the entity holds a CartItemId
 * wrapper while the row holds a raw id.
 */
package com.brivitra.merchant.orderonline.domain.cart.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsId;
import com.brivitra.partner.platform.dao.InOrderOnlineCartItemMapper;
import com.brivitra.partner.platform.dao.InOrderOnlineGoodsMapper;
import com.brivitra.partner.platform.model.InOrderOnlineCartItem;
import com.brivitra.partner.platform.model.InOrderOnlineCartItemExample;
import com.brivitra.partner.platform.model.InOrderOnlineGoods;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CartItemRepository implements Repository<CartItem, CartItemId> {

    @Autowired
    private InOrderOnlineCartItemMapper inOrderOnlineCartItemMapper;
    @Autowired
    private InOrderOnlineGoodsMapper inOrderOnlineGoodsMapper;


    @Override
    public CartItem fromId(CartItemId cartItemId) {
        // Returns null when the item row is missing and also when its goods row is missing. Unlike
        // CartRepository.fromId, goods in the deleted status are still loaded.
        InOrderOnlineCartItem orderOnlineCartItem = inOrderOnlineCartItemMapper.selectByPrimaryKey(cartItemId.getId());
        if (orderOnlineCartItem == null) {
            return null;
        }
        InOrderOnlineGoods orderOnlineGoods = inOrderOnlineGoodsMapper.selectByPrimaryKey(orderOnlineCartItem.getGoodsId());
        if (orderOnlineGoods == null) {
            return null;
        }
        Goods goods = new Goods(new GoodsId(orderOnlineGoods.getId()), orderOnlineGoods.getGoodsTypeId(),
                orderOnlineGoods.getGoodsName(), orderOnlineGoods.getGoodsPrice(),
                orderOnlineGoods.getGoodsStatus(), orderOnlineGoods.getGoodsInfo(), orderOnlineGoods.getGoodsPicUrl());
        return new CartItem(new CartItemId(orderOnlineCartItem.getId()), orderOnlineCartItem.getCartId(), orderOnlineCartItem.getGoodsId(), orderOnlineCartItem.getGoodsCount(), goods);
    }

    @Override
    public void update(CartItem cartItem) {
        InOrderOnlineCartItem orderOnlineCartItem = new InOrderOnlineCartItem();
        // Copies properties whose names match on the row object; the key is set separately, and
        // updateByPrimaryKeySelective leaves columns whose value is null untouched.
        BeanUtils.copyProperties(cartItem,orderOnlineCartItem);
        orderOnlineCartItem.setId(cartItem.getId().getId());
        inOrderOnlineCartItemMapper.updateByPrimaryKeySelective(orderOnlineCartItem);

    }

    @Override
    public void save(CartItem cartItem) {
        InOrderOnlineCartItem orderOnlineCartItem = new InOrderOnlineCartItem();
        BeanUtils.copyProperties(cartItem,orderOnlineCartItem);
        inOrderOnlineCartItemMapper.insertSelective(orderOnlineCartItem);
        // Reads back the id the insert left on the row object and wraps it into the entity, so the
        // entity has an id only after this call.
        cartItem.setId(new CartItemId(orderOnlineCartItem.getId()));
    }

    public void deleteByCartItemId(CartItemId cartItemId){
        inOrderOnlineCartItemMapper.deleteByPrimaryKey(cartItemId.getId());
    }

    public void deleteByCartId(CartId cartId){
        // Selects every row belonging to the cart and deletes them one at a time by key; a cart
        // with no rows deletes nothing.
        InOrderOnlineCartItemExample example = new InOrderOnlineCartItemExample();
        InOrderOnlineCartItemExample.Criteria criteria = example.createCriteria();
        criteria.andCartIdEqualTo(cartId.getId());
        List<InOrderOnlineCartItem> list = inOrderOnlineCartItemMapper.selectByExample(example);
        if (list != null && list.size() >0){
            for (InOrderOnlineCartItem item : list) {
                inOrderOnlineCartItemMapper.deleteByPrimaryKey(item.getId());
            }
        }
    }
}
