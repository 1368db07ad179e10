/*
 * Id of the category that is removed together with its goods.
 */
package com.brivitra.merchant.orderonline.application.goods;

public class GoodsTypeRemoveCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public GoodsTypeRemoveCommand(Long id) {
        this.id = id;
    }
}
