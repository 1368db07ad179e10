/*
 * Holds only the id of the goods that removeGoods deletes.
 */
package com.brivitra.merchant.orderonline.application.goods;

public class GoodsRemoveCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public GoodsRemoveCommand(Long id) {
        this.id = id;
    }
}
