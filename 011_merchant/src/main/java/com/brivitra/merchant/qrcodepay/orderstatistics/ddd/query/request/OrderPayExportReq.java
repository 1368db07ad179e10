/*
 * Groups Apache POI HSSF sheet, row and cell objects from the legacy .xls model with order
 * pay-detail DTOs and an Object array, all settable through Lombok setters.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderPayDetailDTO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderPayExportReq {

    private HSSFRow row;

    private  List<OrderPayDetailDTO> orderPayDetails;

    /**
     * Untyped values; nothing here fixes their length or element types.
     */
    private  Object[] data;

    private HSSFSheet sheet;

    private HSSFCell cell;
}
