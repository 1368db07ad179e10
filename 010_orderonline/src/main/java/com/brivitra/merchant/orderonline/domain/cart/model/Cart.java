/*
 * Holds a cart's item list together with a running item count and total price, and every mutation
 * keeps them in step. modifyCartItem adds, re-counts or removes one line keyed by goods id, and
 * folds the price difference returned by CartItem.modifyGoodsCount into the total. clearCart
 * empties the list and zeroes both totals, and validateCartItem checks that every item's goods is
 * on sale. The constructors take the totals as given, and CartRepository.fromId computes them from
 * the loaded items before building the cart.
 */
package com.brivitra.merchant.orderonline.domain.cart.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.orderonline.application.cart.exception.CartNoItemException;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.exception.OtherException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Cart extends Entity<CartId> {
    //一个购物车商品总数
    private Integer totalCount;
    //总价
    private BigDecimal totalPrice;
    //购物车状态 0:未下单 1:已下单 2:已删除
    private String cartStatus;
    //创建时间
    private Date createTime;
    //修改时间
    private Date updateTime;
    //购物车商品列表
    private List<CartItem> cartItemList;

    /**
     * These are the stored codes for cartStatus, since updateStatus writes getCode(): "0" means
     * not ordered, "1" ordered and "2" deleted, while the name is only a display label.
     */
    public enum  Status{
        NOT_ORDER("未下单","0"),
        ORDERED("已下单","1"),
        DELETE("已删除","2"),
        ;
        private String name;
        private String code;

        Status(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Builds a cart with no id, no item list and no update time; here createTime comes before
     * cartStatus, the reverse of the six-argument constructor.
     */
    public Cart(Integer totalCount, BigDecimal totalPrice, Date createTime, String cartStatus) {
        this.totalCount = totalCount;
        this.totalPrice = totalPrice;
        this.createTime = createTime;
        this.cartStatus = cartStatus;
    }

    /**
     * Full reconstruction with id and items, used by CartRepository.fromId with totals it has
     * already summed from the items.
     */
    public Cart(CartId id, Integer totalCount, BigDecimal totalPrice, Date createTime, Date updateTime, String cartStatus, List<CartItem> cartItemList) {
        this.setId(id);
        this.totalCount = totalCount;
        this.totalPrice = totalPrice;
        this.cartStatus = cartStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.cartItemList = cartItemList;
    }

    /**
     * Detaches the current items and swaps in a new empty list. It then sets each detached item's
     * count to 0; the price difference returned is unused because the total is reset to zero
     * anyway. Returns the detached items, and a null list yields an empty result.
     */
    public List<CartItem> clearCart() {
        List<CartItem> list =  getCartItemList();
        cartItemList =  new  ArrayList<CartItem>();
        if (list == null){
            list = new ArrayList<>();
        }
        for(CartItem cartItem : list){
            cartItem.modifyGoodsCount(0);
        }
        totalCount = 0;
        totalPrice = BigDecimal.ZERO;
        updateTime = new Date();
        return list;
    }

    /*
    检验购物车商品
     */
    public boolean validateCartItem(){
        // Returns true only when the list is non-empty and every item's goods has the SALE code;
        // otherwise it throws, so it never returns false. For an item that is not on sale, the
        // message is the goods name followed by the display name of its status.
        if (getCartItemList() != null && getCartItemList().size() >0){
            for (CartItem item : getCartItemList()) {
                //检测商品状态，如果不是在售则抛出异常
                Goods goods = item.getGoods();
                // item.getGoods() must be non-null here; CartRepository.fromId always attaches a
                // Goods to each item it builds.
                if (!Goods.Status.SALE.getCode().equals(goods.getGoodsStatus())){
                    throw new OtherException(goods.getGoodsName() + Goods.Status.getStatusByCode(goods.getGoodsStatus()).getName());
                }
            }
            return true;
        }else {
            // Both a null list and an empty list end up here.
            throw new CartNoItemException();
        }
    }

    /*
    更改购物车状态
     */
    public void updateStatus(Cart.Status status){
        cartStatus = status.getCode();
    }
    /*
    更新购物车项
     */
    public CartItem modifyCartItem(CartItem cartItem){
        //如果购物车项为空
        if (cartItemList == null){
            // A missing list also resets the totals to zero, so the arithmetic below starts from a
            // known base.
            cartItemList = new ArrayList<>();
            totalCount = 0;
            totalPrice = BigDecimal.ZERO;
        }
        // A count of 0 means remove: find the line with the same goods id, drop it, and subtract
        // its old count and value. Example: price 5, old count 3, totals 7 items and 40 give a
        // difference of -15, and the totals become 4 items and 25. If no line matches, nothing
        // changes and the argument is returned.
        if (cartItem.getGoodsCount() == 0){
            for (CartItem item: getCartItemList()) {
                //修改的商品ID与购物车现有的匹配
                if (item.getGoodsId().longValue() == cartItem.getGoodsId().longValue()){
                    // The removal inside the for-each is followed directly by return, so the
                    // iterator never advances after the list changes.
                    cartItemList.remove(item);
                    Integer oldGoodsCount = item.getGoodsCount();
                    //计算总计金额的变化
                    BigDecimal price = item.modifyGoodsCount(0);
                    //更新购物车商品总数量
                    totalCount = getTotalCount() + cartItem.getGoodsCount() - oldGoodsCount;
                    //更新购物车总价
                    totalPrice = getTotalPrice().add(price);
                    return item;
                }
            }
        }else {
            // A non-zero count for an existing goods id overwrites that line's count and returns
            // the existing item, not the argument. Example: price 3, old count 2, new count 5 give
            // a difference of 9, and totalCount rises by 3.
            for (CartItem item: getCartItemList()) {
                //修改的商品ID与购物车现有的匹配
                if (item.getGoodsId().longValue() == cartItem.getGoodsId().longValue()){
                    Integer oldGoodsCount = item.getGoodsCount();
                    //计算总计金额的变化
                    BigDecimal price = item.modifyGoodsCount(cartItem.getGoodsCount());
                    //更新购物车商品总数量
                    totalCount = getTotalCount() + cartItem.getGoodsCount() - oldGoodsCount;
                    //更新购物车总价
                    totalPrice = getTotalPrice().add(price);
                    return item;
                }
            }
            //如果没有 则添加
            totalCount = getTotalCount() + cartItem.getGoodsCount();
            // For a new goods id the totals grow by the count and by price × count; for example 4
            // × 2.50 adds 4 items and 10.00. The argument itself is then appended and returned.
            totalPrice = getTotalPrice().add(cartItem.getGoods().getGoodsPrice().multiply(new BigDecimal(cartItem.getGoodsCount())));
            //向购物车列表添加商品项
            cartItemList.add(cartItem);
        }
        return cartItem;
    }


    public Integer getTotalCount() {
        return totalCount;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public String getCartStatus() {
        return cartStatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public List<CartItem> getCartItemList() {
        return cartItemList;
    }

    public Cart() {
    }

    /**
     * No-id variant taking every field; cartStatus comes before createTime, the reverse of the
     * four-argument constructor.
     */
    public Cart(Integer totalCount, BigDecimal totalPrice, String cartStatus, Date createTime, Date updateTime, List<CartItem> cartItemList) {
        this.totalCount = totalCount;
        this.totalPrice = totalPrice;
        this.cartStatus = cartStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.cartItemList = cartItemList;
    }
}
