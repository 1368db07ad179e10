/*
 * Serves the facepay order views: a paged list, one order's detail with its goods, and a
 * spreadsheet export of every order that matches a condition. Every read goes through the injected
 * FacepayOrderDalMapper, and the service only joins its results. The list counts first and fetches
 * the page only when rows exist. The detail runs a second query for goods only once the order is
 * found. The export writes a header row, then one row per exported record, into a streaming
 * workbook.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.impl;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayOrderStatus;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.FacepayOrderDalMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.FacepayOrderListCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderExportDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderGoodsDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.FacepayOrderService;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Description:店长支付订单查询
 * </p>
 *
 */
@Service
public class FacepayOrderServiceImpl  implements FacepayOrderService {

    @Autowired
    private FacepayOrderDalMapper facepayOrderDalMapper;

    /**
     * @param condition 查询条件
     * @return
     */
    @Override
    public PagingResult<FacepayOrderListDTO> queryList(FacepayOrderListCondition condition) {
        PagingResult<FacepayOrderListDTO> pagingResult = new PagingResult<>();
        int count = facepayOrderDalMapper.countAll(condition);
        // When the count is zero the page query is skipped, so the result's total and items are
        // never set here rather than being given an empty list.
        if (count > 0) {
            pagingResult.setTotal(count);
            List<FacepayOrderListDTO> dtos = facepayOrderDalMapper.searchByPage(condition);
            pagingResult.setItems(dtos);
        }
        return pagingResult;
    }

    @Override
    public FacepayOrderInfoDTO info(Long id) {
        // Goods are looked up by the same id only after the order row exists, so an unknown id
        // returns null without the second query.
        FacepayOrderInfoDTO dto = facepayOrderDalMapper.info(id);
        if (dto == null) {
            return null;
        }
        List<FacepayOrderGoodsDTO> goods = facepayOrderDalMapper.goodsList(id);
        dto.setGoodsDetails(goods);
        return dto;
    }

    @Override
    public void export(FacepayOrderListCondition condition, OutputStream outputStream) throws Exception {
        //查询所有数据
        List<FacepayOrderExportDTO> list = facepayOrderDalMapper.export(condition);
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        // SXSSFWorkbook keeps only a window of rows in memory and spills the rest to temporary
        // files; dispose in the finally block removes those files even when writing throws.
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook();
        try {
        SXSSFSheet sheet = sxssfWorkbook.createSheet("店长流水明细详情");
        SXSSFRow row = sheet.createRow(0);
        SXSSFCell cell = null;
        // The header labels fix the column order; column index j in facePayOrderExport must match
        // the position of each label here.
        Object[] data = new Object[]{"交易创建时间", "付款时间", "订单号", "订单状态", "支付方式", "订单金额", "优惠金额", "实付金额",
                "设备号", "微信流水单号"};

        for (int i = 0; i < data.length; i++) {
            cell = row.createCell(i);
            cell.setCellValue(String.valueOf(data[i]));
        }
        // With an empty result the sheet still holds the header row on its own.
        if (list.size() > 0){
            facePayOrderExport(row, list, data, sheet, cell);
        }
        sxssfWorkbook.write(outputStream);
        osw = new OutputStreamWriter(outputStream, "utf-8");
        bw = new BufferedWriter(osw);
        bw.close();
        } finally {
            sxssfWorkbook.dispose();
        }

    }

    /**
     * Each record at list index i-1 goes to sheet row i, because row 0 holds the header; three
     * records fill rows 1 to 3. The row and cell parameters are only reused as locals, so the
     * caller's references stay on the header row.
     */
    private void facePayOrderExport(SXSSFRow row, List<FacepayOrderExportDTO> list, Object[] data, SXSSFSheet sheet, SXSSFCell cell) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 1; i < list.size()+1; i++) {
            row = sheet.createRow(i);
            FacepayOrderExportDTO dto = list.get(i - 1);
            for (int j = 0; j < data.length; j++) {
                cell = row.createCell(j);
                switch (j) {
                    case 0:
                        // Missing times are shown as "/", while the other missing values are shown
                        // as an empty string.
                        cell.setCellValue(dto.getOrderTime() == null ? "/" : sf.format(dto.getOrderTime()));
                        break;
                    case 1:
                        cell.setCellValue(dto.getOrderPayTime() == null ? "/" : sf.format(dto.getOrderPayTime()));
                        break;
                    case 2:
                        cell.setCellValue(dto.getOrderNumber() == null ? "" : dto.getOrderNumber());
                        break;
                    case 3:
                        // The stored status code and pay type code are turned into display names
                        // through their enum lookups.
                        cell.setCellValue(dto.getStatus() == null ? "" : PayOrderStatus.ofValue(dto.getStatus()).getName());
                        break;
                    case 4:
                        cell.setCellValue(dto.getPayType() == null ? "" : PayType.getPayType(dto.getPayType()).name);
                        break;
                    case 5:
                        // toPlainString keeps amounts in plain decimal form, so a value of 1E+3 is
                        // written as 1000 rather than in exponent notation.
                        cell.setCellValue(dto.getOrderAmount() == null ? "" : dto.getOrderAmount().toPlainString());
                        break;
                    case 6:
                        cell.setCellValue(dto.getDiscountAmount() == null ? "" : dto.getDiscountAmount().toPlainString());
                        break;
                    case 7:
                        cell.setCellValue(dto.getRealPayAmount() == null ? "" : dto.getRealPayAmount().toPlainString());
                        break;
                    case 8:
                        cell.setCellValue(dto.getFacilityNumber() == null ? "" : dto.getFacilityNumber());
                        break;
                    case 9:
                        cell.setCellValue(dto.getTransactionId() == null ? "" : dto.getTransactionId());
                        break;
                }
            }
        }
    }

}
