/*
 * Copies a two-dimensional array into a streaming POI sheet, one array row per sheet row.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common;

import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;

/**
 * 导出表格的公共部分
 */
public class ExportUtils {

    /**
     * 把表头数据逐行写入表格，从第 0 行开始；空值写为空串。
     */
    public static void exportHead(Object[][] dataHead, SXSSFRow row, SXSSFSheet sheet, SXSSFCell cell) {
        for (int i = 0; i < dataHead.length; i++) {
            // Rows are created from index 0, so data rows must start at dataHead.length, for
            // example at row 2 after a two-row head. The row and cell arguments are only
            // overwritten here and never read.
            row = sheet.createRow(i);
            for (int j = 0; j < dataHead[i].length; j++) {
                cell = row.createCell(j);
                // Each row may have its own length, and String.valueOf writes each value's
                // toString.
                cell.setCellValue(dataHead[i][j] == null ? "" : String.valueOf(dataHead[i][j]));
            }
        }
    }
}
