package com.brivitra.merchant.orderonline.query.model.order;

import java.io.InputStream;
import lombok.Data;

/**
 * The exported order flow workbook and its file name.
 */
@Data
public class OrderFlowExportResult {

    private String fileName;
    private InputStream inputStream;
}
