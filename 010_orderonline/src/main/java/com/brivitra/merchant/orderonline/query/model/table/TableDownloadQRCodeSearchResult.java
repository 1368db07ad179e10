package com.brivitra.merchant.orderonline.query.model.table;

import java.io.InputStream;
import lombok.Data;

/**
 * A table's code picture to download: its file name and open stream.
 */
@Data
public class TableDownloadQRCodeSearchResult {

    private String fileName;
    private InputStream inputStream;

    public TableDownloadQRCodeSearchResult() {
    }

    public TableDownloadQRCodeSearchResult(String fileName, InputStream inputStream) {
        this.fileName = fileName;
        this.inputStream = inputStream;
    }
}
