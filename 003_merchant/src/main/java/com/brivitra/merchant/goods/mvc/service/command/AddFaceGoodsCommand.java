/*
 * Serializable Lombok carrier for adding goods: name, Integer type and price, codes, merNum,
 * outStoreNum and a list of name/value Attribute pairs. The nested Attribute is its own
 * serializable @Data type, so each entry in the list can be serialized too.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AddFaceGoodsCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Attribute> attributes;
    private String barCode;
    private String code;
    private String goodsName;
    private Integer goodsType;
    private String merNum;
    private String outStoreNum;
    private Integer price;

    @Data
    @NoArgsConstructor
    public static class Attribute implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String value;
    }
}
