/*
 * Reads a cart by id and flattens it into a CartSearchResult. Its item list merges each cart
 * item's fields with those of its goods. A missing cart, or one with no item list, yields an empty
 * result object rather than null.
 */
package com.brivitra.merchant.orderonline.query.cart;

import com.brivitra.merchant.orderonline.domain.cart.model.Cart;
import com.brivitra.merchant.orderonline.domain.cart.model.CartId;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItem;
import com.brivitra.merchant.orderonline.domain.cart.model.CartItemId;
import com.brivitra.merchant.orderonline.domain.cart.model.CartRepository;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.query.model.cart.CartItemDetailDTO;
import com.brivitra.merchant.orderonline.query.model.cart.CartSearch;
import com.brivitra.merchant.orderonline.query.model.cart.CartSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CartQuery {

    private static final Logger log = LoggerFactory.getLogger(CartQuery.class);

    @Autowired
    private CartRepository cartRepository;

    public CartSearchResult search(CartSearch search) {
        log.info("查询条件：购物车id:"+search.getId());
        CartSearchResult result = new CartSearchResult();
        Cart cart = cartRepository.fromId(new CartId(search.getId()));
        List<CartItemDetailDTO> cartItemList = new ArrayList<>();
        if(cart != null && cart.getCartItemList()!= null){
            for(CartItem cartItem : cart.getCartItemList()){
                CartItemDetailDTO info = new CartItemDetailDTO();
                Goods goods = cartItem.getGoods();
                // Goods properties are copied after the item's, so where both have a property with
                // the same name and type, the goods value wins.
                BeanUtils.copyProperties(cartItem, info);
                BeanUtils.copyProperties(goods,info);
                // Set after both copies, so the DTO id is the cart item's id and not one carried
                // over from the goods.
                info.setId(((CartItemId) cartItem.getId()).getId());
                cartItemList.add(info);
            }
            // The id and item list are set after the bulk copy, so the plain long id and the
            // flattened DTO list replace whatever the copy put there.
            BeanUtils.copyProperties(cart, result);
            result.setId(((CartId) cart.getId()).getId());
            result.setCartItemList(cartItemList);
        }


        return result;
    }
}
