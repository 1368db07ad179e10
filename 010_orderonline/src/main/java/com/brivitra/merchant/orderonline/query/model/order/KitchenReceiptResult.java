/*
 * Bundles what a kitchen receipt shows: order time, call number, table name and the ordered goods
 * lines.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class KitchenReceiptResult {

    //下单时间
    private Date orderTime;
    //叫号
    private String callNumber;
    //桌号
    private String tableName;
    //商品明细
    private List<OrderGoodsDTO> detailList;

}
