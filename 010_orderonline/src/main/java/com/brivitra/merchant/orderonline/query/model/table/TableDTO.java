package com.brivitra.merchant.orderonline.query.model.table;

import lombok.Data;

/**
 * One table of a store, with the URL of its mini-program code.
 */
@Data
public class TableDTO {

    private Long id;
    private Long storeId;
    private Long cartId;
    private String tableName;
    private Integer peopleCount;
    private String tableStatus;
    private String tableType;
    private String appCodeSrcUrl;
    private String qrCodeUsingUrl;
    private String appCodeTagUrl;
}
