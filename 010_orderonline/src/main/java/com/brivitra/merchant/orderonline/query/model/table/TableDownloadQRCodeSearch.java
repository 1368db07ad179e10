/*
 * Names, by primary key, the table whose QR code image is downloaded.
 */
package com.brivitra.merchant.orderonline.query.model.table;

import lombok.Getter;

@Getter
public class TableDownloadQRCodeSearch {

    private Long id;

    public TableDownloadQRCodeSearch(Long id) {
        this.id = id;
    }
}
