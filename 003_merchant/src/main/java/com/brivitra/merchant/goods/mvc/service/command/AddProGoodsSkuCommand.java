/*
 * Serializable Lombok carrier with barcode text and barcodeId, id, merNum, name, price as a String
 * and a list of spec entries.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AddProGoodsSkuCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String barcode;
    private Long barcodeId;
    private Long id;
    private String merNum;
    private String name;
    private String price;
    private List<AddProGoodsSpecCommand> specs;
}
