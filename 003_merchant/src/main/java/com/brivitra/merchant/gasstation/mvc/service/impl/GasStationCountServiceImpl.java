/*
 * Turns shift and sign-in statistics read through GasStationCountMapper into display objects, a
 * printed-ticket summary and a two-row .xls export. Each public method queries the mapper, folds
 * the returned SignInCountDTO rows into BigDecimal amounts, and normalises their date strings
 * through the shared formatter. It then returns DTOs or, for the export, writes a workbook to the
 * caller's stream. Total, discount and refund amounts are combined differently per view. Only the
 * sign-in list changes its condition, filling or completing the date range before any query runs.
 */
package com.brivitra.merchant.gasstation.mvc.service.impl;

import com.brivitra.commons.DateUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.gasstation.mvc.dao.GasStationCountMapper;
import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordExcelCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInRecordCountListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.dto.SignInCountDTO;
import com.brivitra.merchant.gasstation.mvc.service.GasStationCountService;
import com.brivitra.merchant.gasstation.mvc.service.dto.ChangeShiftsRecordDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.ChangeShiftsRecordListDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInCountExcelDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInRecordCountListDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInRecordTicketDTO;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring keeps a single shared instance of this service, so concurrent requests all use the one
 * formatter field.
 */
@Service
public class GasStationCountServiceImpl implements GasStationCountService {

    private static final Logger log = LoggerFactory.getLogger(GasStationCountServiceImpl.class);

    /**
     * Source of every row this service reads; it is injected through the constructor and never
     * reassigned.
     */
    private final GasStationCountMapper gasStationCountMapper;

    /**
     * Used only by reformat, which locks on it because a SimpleDateFormat instance keeps mutable
     * state between calls.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Autowired
    public GasStationCountServiceImpl(GasStationCountMapper gasStationCountMapper) {
        this.gasStationCountMapper = gasStationCountMapper;
    }

    /**
     * Builds one page of sign-in records. It completes the date range on the condition, counts
     * matches, and fetches rows only when the count is positive. Each row becomes a display DTO
     * whose total is total plus discount minus refund: total 100.00, discount 10.00 and refund
     * 5.00 give "105.00".
     */
    @Override
    public PagingResult<SignInRecordCountListDTO> signInRecordCountList(SignInRecordCountListCondition condition) {

        // A blank begin date is replaced by a value DateUtils builds from the moment three days
        // back. The condition is modified in place, so the caller and both mapper queries see the
        // filled value.
        if (StringUtils.isBlank(condition.getBeginDate())){
            condition.setBeginDate(DateUtils.getStartTimeToString(DateUtils.dateOperation(-3,"day",new Date())));
        }else {
            // A supplied begin date is expected at minute precision; ":00" completes the seconds,
            // so "HH:mm" becomes "HH:mm:00", the start of that minute.
            condition.setBeginDate(condition.getBeginDate() + ":00");
        }
        if (StringUtils.isBlank(condition.getEndDate())){
            condition.setEndDate(DateUtils.getEndTimeToString(new Date()));
        }else {
            // Likewise ":59" extends a supplied end date to the last second of its minute, so
            // records inside that final minute are still included.
            condition.setEndDate(condition.getEndDate() + ":59");
        }

        PagingResult<SignInRecordCountListDTO> pagingResult = new PagingResult<>();
        // The count runs with the same completed condition as the list query, so the reported
        // total and the rows cover the same range.
        int totalCount = gasStationCountMapper.signInRecordCountListTotalCount(condition);
        List<SignInRecordCountListDTO> signInRecordCountListDTO = new ArrayList<SignInRecordCountListDTO>();
        if (totalCount > 0) {
            List<SignInCountDTO> signInCountDTO = gasStationCountMapper.signInRecordCountList(condition);
            signInCountDTO.forEach(item -> {
                SignInRecordCountListDTO dto = new SignInRecordCountListDTO();
                // The mapper is expected to supply non-null total, discount and refund amounts for
                // every row, since BigDecimal arithmetic cannot take a null operand.
                BigDecimal totalAmount = item.getTotalAmount().add(item.getDiscountTotalAmount()).subtract(item.getRefundTotalAmount());

                dto.setSignInRecordId(item.getSignInRecordId());

                // A date that does not parse is only printed; the row is still added with its
                // offline date left unset.
                try {
                    dto.setOfflineDate(reformat(item.getEndDate()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dto.setStoreUserId(item.getStoreUserId());
                dto.setStoreUserName(item.getStoreUserName());
                dto.setTotalAmount(totalAmount.toString());
                signInRecordCountListDTO.add(dto);
            });
            pagingResult.setItems(signInRecordCountListDTO);
        }else{
            // The empty branch still sets items, so callers get an empty list rather than no list
            // when nothing matches.
            pagingResult.setItems(signInRecordCountListDTO);
        }
        pagingResult.setTotal(totalCount);
        return pagingResult;
    }

    /**
     * Collapses the rows of one sign-in record, one per payment entry, into a ticket: a summary
     * line per row plus running totals across all rows. An empty result returns the ticket without
     * setting any of its fields.
     */
    @Override
    public SignInRecordTicketDTO signInRecordTicket(Long merchantId,Long id) {
        SignInRecordTicketDTO ticketDTO = new SignInRecordTicketDTO();

        List<SignInCountDTO> dtoList = gasStationCountMapper.signInRecordTicket(merchantId,id);
        if (dtoList.size()>0){
            List<SignInRecordTicketDTO.SummaryList> list = new ArrayList<SignInRecordTicketDTO.SummaryList>();
            BigDecimal totalAmount = new BigDecimal("0.00");
            BigDecimal totalDiscountAmount = new BigDecimal("0.00");
            for (SignInCountDTO item:dtoList){
                SignInRecordTicketDTO.SummaryList summaryList = new SignInRecordTicketDTO.SummaryList();
                // Boxed as an Integer so it can be matched against the PayEntry values with
                // Objects.equals, which compares the wrapper type as well as the value.
                Integer currentPayEntry = (int)item.getPayEntry().byteValue();
                summaryList.setAmount(item.getTotalAmount().add(item.getDiscountTotalAmount()).subtract(item.getRefundTotalAmount()));
                summaryList.setCount(item.getTotalNumber());

                // A row whose entry is none of WXPAY, ALIPAY or MSCARDPAY still contributes its
                // amount and count, but its summary line has no entry name.
                if (Objects.equals(currentPayEntry,PayEntry.WXPAY.value)){
                    summaryList.setPayEntryName(PayEntry.WXPAY.name);
                }else if (Objects.equals(currentPayEntry,PayEntry.ALIPAY.value)){
                    summaryList.setPayEntryName(PayEntry.ALIPAY.name);
                }else if (Objects.equals(currentPayEntry,PayEntry.MSCARDPAY.value)){
                    summaryList.setPayEntryName(PayEntry.MSCARDPAY.name);
                }
                // These header fields are overwritten on every iteration, so the ticket ends up
                // with the dates and store user name of the last row.
                try {
                    ticketDTO.setSigninDate(reformat(item.getBeginDate()));
                    ticketDTO.setSignOffDate(reformat(item.getEndDate()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                list.add(summaryList);
                ticketDTO.setStoreUserName(item.getStoreUserName());
                // The running total uses the same formula as each summary line, so it equals the
                // sum of the summary amounts.
                totalAmount = totalAmount.add(item.getTotalAmount()).add(item.getDiscountTotalAmount()).subtract(item.getRefundTotalAmount());
                totalDiscountAmount = totalDiscountAmount.add(item.getDiscountTotalAmount());

            }
            ticketDTO.setSummaryList(list);
            ticketDTO.setTotalAmount(totalAmount);
            ticketDTO.setTotalDiscountAmount(totalDiscountAmount);
            // Real pay takes the discount back out, leaving total minus refund. Rows (100.00,
            // discount 10.00, refund 5.00) and (50.00, 0.00, 0.00) give total 155.00, discount
            // 10.00 and real pay 145.00.
            ticketDTO.setTotalRealPayAmount(totalAmount.subtract(totalDiscountAmount));

        }
        return ticketDTO;
    }

    /**
     * Returns an aggregate over the matching shift records together with one page of individual
     * shift records. The aggregate comes from its own mapper query rather than from summing the
     * page.
     */
    @Override
    public ChangeShiftsRecordListDTO changeShiftsRecordList(ChangeShiftsRecordListCondition condition) {

        ChangeShiftsRecordListDTO dto = new ChangeShiftsRecordListDTO();

        //一起统计
        ChangeShiftsRecordDTO recordDTO = bringTogetherCount(condition);

        //交班记录
        PagingResult<ChangeShiftsRecordDTO> pagingResult = new PagingResult<>();
        // Rows are fetched only when the count is positive; otherwise the page holds an empty list
        // and the total is set to the count.
        int totalCount = gasStationCountMapper.changeShiftsRecordCount(condition);
        List<ChangeShiftsRecordDTO> dtoLists = new ArrayList<>();
        if (totalCount>0){
            List<SignInCountDTO> sgnInCountList = gasStationCountMapper.changeShiftsRecordList(condition);
            if (sgnInCountList.size()>0){
                sgnInCountList.forEach(item->{
                    ChangeShiftsRecordDTO changeShiftsRecordDTO = new ChangeShiftsRecordDTO();
                    changeShiftsRecordDTO.setId(item.getChangeShiftsRecordId());
                    // Parse failures are printed and leave the order dates unset, while the record
                    // is still listed.
                    try {
                        changeShiftsRecordDTO.setOrderStartDate(reformat(item.getBeginDate()));
                        changeShiftsRecordDTO.setOrderEndDate(reformat(item.getEndDate()));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Unlike the sign-in views, real pay here is total minus refund only, with the
                    // discount reported separately: total 100.00 and refund 5.00 give 95.00.
                    changeShiftsRecordDTO.setTotalRealPayAmount(item.getTotalAmount().subtract(item.getRefundTotalAmount()));
                    changeShiftsRecordDTO.setTotalDiscountAmount(item.getDiscountTotalAmount());
                    changeShiftsRecordDTO.setTopupAmount(item.getRechargeTotalAmount());
                    changeShiftsRecordDTO.setFreeAmount(item.getGiftTotalAmount());
                    changeShiftsRecordDTO.setPointsAmount(item.getGiftPointsTotal());
                    changeShiftsRecordDTO.setPayPointsAmount(item.getConsumeScoreGiftTotal());

                    dtoLists.add(changeShiftsRecordDTO);

                });
            }
        }
        pagingResult.setItems(dtoLists);
        pagingResult.setTotal(totalCount);
        dto.setRecordDTOList(pagingResult);
        dto.setRecordDTO(recordDTO);

        return dto;
    }

    /**
     * Writes a single shift's per-entry figures as an .xls workbook to out. Rows from the mapper
     * are sorted into the WXPAY, ALIPAY and MSCARDPAY slots of one SignInCountExcelDTO.
     */
    @Override
    public void changeShiftsRecordExcel(ChangeShiftsRecordExcelCondition condition,OutputStream out) {
        List<SignInCountDTO> list = gasStationCountMapper.changeShiftsRecordExcel(condition);
        SignInCountExcelDTO signInCountExcelDTO = new SignInCountExcelDTO();

        if (list.size()>0){
            list.forEach(item->{
                // Uses the same Integer boxing as the ticket, so the comparison with the PayEntry
                // values can match.
                Integer currentPayEntry = (int)item.getPayEntry().byteValue();

                if (Objects.equals(currentPayEntry,PayEntry.WXPAY.value)){
                    if (Objects.nonNull(item)){
                        // Each slot holds one row, and a later row with the same entry replaces an
                        // earlier one. The begin and end dates follow whichever matching row came
                        // last. Rows with any other entry are ignored.
                        signInCountExcelDTO.setWx(item);
                        signInCountExcelDTO.setBeginDate(item.getBeginDate());
                        signInCountExcelDTO.setEndDate(item.getEndDate());
                    }
                }else if (Objects.equals(currentPayEntry,PayEntry.ALIPAY.value)){
                    if (Objects.nonNull(item)){
                        signInCountExcelDTO.setAli(item);
                        signInCountExcelDTO.setBeginDate(item.getBeginDate());
                        signInCountExcelDTO.setEndDate(item.getEndDate());
                    }
                }else if (Objects.equals(currentPayEntry,PayEntry.MSCARDPAY.value)){
                    if (Objects.nonNull(item)){
                        signInCountExcelDTO.setStored(item);
                        signInCountExcelDTO.setBeginDate(item.getBeginDate());
                        signInCountExcelDTO.setEndDate(item.getEndDate());
                    }
                }

            });

            //下载没有信息的交班记录传的交班记录开始和结束日期，不是数据库中的日期
            if (Objects.equals(condition.getRecordType(),0L)){
                // With record type 0, the dates from the condition override those copied from the
                // rows.
                signInCountExcelDTO.setBeginDate(condition.getStartDate());
                signInCountExcelDTO.setEndDate(condition.getEndDate());
            }
            // Runs only inside the non-empty branch, so when the mapper returns nothing, no
            // workbook is written and out is left untouched.
            export(signInCountExcelDTO,out);
        }

    }

    /**
     * Aggregates the shift records for the condition into one DTO, using the same field mapping as
     * each listed record. If the mapper returns null, a DTO with no values set is returned
     * instead.
     */
    private ChangeShiftsRecordDTO bringTogetherCount(ChangeShiftsRecordListCondition condition){
        ChangeShiftsRecordDTO shiftsRecordDTO = new ChangeShiftsRecordDTO();
        SignInCountDTO signInCountDTO = gasStationCountMapper.bringTogetherCount(condition);
        if (Objects.nonNull(signInCountDTO)){
            shiftsRecordDTO.setTotalRealPayAmount(signInCountDTO.getTotalAmount().subtract(signInCountDTO.getRefundTotalAmount()));
            shiftsRecordDTO.setTotalDiscountAmount(signInCountDTO.getDiscountTotalAmount());
            shiftsRecordDTO.setTopupAmount(signInCountDTO.getRechargeTotalAmount());
            shiftsRecordDTO.setFreeAmount(signInCountDTO.getGiftTotalAmount());
            shiftsRecordDTO.setPointsAmount(signInCountDTO.getGiftPointsTotal());
            shiftsRecordDTO.setPayPointsAmount(signInCountDTO.getConsumeScoreGiftTotal());
        }
        return shiftsRecordDTO;
    }

    /**
     * Normalises a date string by parsing it with the shared pattern and formatting it back.
     * Parsing stops once the pattern is matched, so trailing text such as a fraction after the
     * seconds is dropped. Text that does not fit the pattern raises ParseException for the caller
     * to handle.
     */
    private String reformat(String date) throws ParseException {
        // Parse and format share mutable state inside the formatter, and the singleton service can
        // reach this from several threads at once, so both run under one lock.
        synchronized (sdf) {
            return sdf.format(sdf.parse(date));
        }
    }

    /**
     * Lays out a sheet with a header row and one value row, column by column. Missing entry slots
     * are first filled with zeroes so that every cell can be computed.
     */
    private void export(SignInCountExcelDTO excelDTO, OutputStream outputStream){

        BigDecimal amount = new BigDecimal("0.00");
        Integer number = 0;
        // One zero-valued placeholder is shared by every empty slot; export only reads from it.
        SignInCountDTO signInCountDTO = new SignInCountDTO();
        signInCountDTO.setTotalAmount(amount);
        signInCountDTO.setTotalNumber(number);
        signInCountDTO.setRefundTotalAmount(amount);
        signInCountDTO.setRefundTotalNumber(number);
        signInCountDTO.setDiscountTotalAmount(amount);
        signInCountDTO.setDiscountTotalNumber(number);
        signInCountDTO.setRechargeTotalAmount(amount);
        signInCountDTO.setRechargeTotalNumber(number);
        signInCountDTO.setGiftPointsTotal(number);
        signInCountDTO.setGiftTotalNumber(number);
        signInCountDTO.setGiftTotalAmount(amount);
        signInCountDTO.setConsumeScoreGiftTotal(number);
        // Filling the null slots here lets the switch below call getWx, getAli and getStored
        // without checks.
        if (Objects.isNull(excelDTO.getAli())){
            excelDTO.setAli(signInCountDTO);
        }
        if (Objects.isNull(excelDTO.getWx())){
            excelDTO.setWx(signInCountDTO);
        }
        if (Objects.isNull(excelDTO.getStored())){
            excelDTO.setStored(signInCountDTO);
        }

        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        HSSFWorkbook workbook = new HSSFWorkbook();
        // 创建一个表
        HSSFSheet sheet = workbook.createSheet("BJ");
        // 创建第一行
        HSSFRow row = sheet.createRow(0);
        HSSFCell cell = null;
        // The header array fixes the column count at 23, and the switch below has a case for each
        // index 0 to 22, so the two must change together.
        Object[] data = {"开班时间","班结时间","微信实收","微信收款笔数","微信退款","微信退款笔数","支付宝实收","支付宝收款笔数","支付宝退款","支付宝退款笔数","储值卡实收","储值卡收款笔数","储值卡退款","储值卡退款笔数","优惠总额","优惠总笔数","微信充值金额","微信充值笔数","支付宝充值金额","支付宝充值笔数","赠送总金额","赠送积分汇总","消耗积分管理"};
        // 创建表头
        for(int i=0;i<data.length;i++){
            cell = row.createCell(i);
            cell.setCellValue(String.valueOf(data[i]));
        }

        // Values go in the second row, index 1, directly under their headers.
        row = sheet.createRow(1);

        for(int j = 0;j<data.length;j++){
            cell = row.createCell(j);
            switch (j){
                case 0 :cell.setCellValue(excelDTO.getBeginDate());
                    break;
                case 1 :cell.setCellValue(excelDTO.getEndDate());
                    break;
                // Amounts are written as text through BigDecimal's string form, which keeps their
                // scale, while most counts are written as numeric cells.
                case 2 :cell.setCellValue(excelDTO.getWx().getTotalAmount()+"");
                    break;
                case 3 : cell.setCellValue(excelDTO.getWx().getTotalNumber());
                    break;
                case 4 : cell.setCellValue(excelDTO.getWx().getRefundTotalAmount()+"");
                    break;
                case 5 : cell.setCellValue(excelDTO.getWx().getRefundTotalNumber());
                    break;
                case 6 : cell.setCellValue(excelDTO.getAli().getTotalAmount()+"");
                    break;
                case 7 : cell.setCellValue(excelDTO.getAli().getTotalNumber());
                    break;
                case 8 : cell.setCellValue(excelDTO.getAli().getRefundTotalAmount()+"");
                    break;
                case 9 : cell.setCellValue(excelDTO.getAli().getRefundTotalNumber());
                    break;
                case 10 : cell.setCellValue(excelDTO.getStored().getTotalAmount()+"");
                    break;
                case 11 : cell.setCellValue(excelDTO.getStored().getTotalNumber());
                    break;
                case 12 : cell.setCellValue(excelDTO.getStored().getRefundTotalAmount()+"");
                    break;
                case 13 : cell.setCellValue(excelDTO.getStored().getRefundTotalNumber());
                    break;
                // Discount and gift amounts are summed across the three entries; discounts of
                // 1.00, 2.50 and 0.00 give "3.50".
                case 14 : cell.setCellValue(excelDTO.getWx().getDiscountTotalAmount().add(excelDTO.getAli().getDiscountTotalAmount()).add(excelDTO.getStored().getDiscountTotalAmount())+"");
                    break;
                case 15 : cell.setCellValue(excelDTO.getWx().getDiscountTotalNumber() + (excelDTO.getAli().getDiscountTotalNumber()+excelDTO.getStored().getDiscountTotalNumber()));
                    break;
                case 16 : cell.setCellValue(excelDTO.getWx().getRechargeTotalAmount()+"");
                    break;
                case 17 : cell.setCellValue(excelDTO.getWx().getRechargeTotalNumber());
                    break;
                case 18 : cell.setCellValue(excelDTO.getAli().getRechargeTotalAmount()+"");
                    break;
                case 19 : cell.setCellValue(excelDTO.getAli().getRechargeTotalNumber()+"");
                    break;
                case 20 : cell.setCellValue(excelDTO.getWx().getGiftTotalAmount().add(excelDTO.getAli().getGiftTotalAmount()).add(excelDTO.getStored().getGiftTotalAmount())+"");
                    break;
                // Point totals are plain int sums over the three slots, and zero-filled slots
                // contribute nothing.
                case 21 : cell.setCellValue(excelDTO.getWx().getGiftPointsTotal() + excelDTO.getAli().getGiftPointsTotal() + excelDTO.getStored().getGiftPointsTotal());
                    break;
                case 22 : cell.setCellValue(excelDTO.getWx().getConsumeScoreGiftTotal() + excelDTO.getAli().getConsumeScoreGiftTotal() + excelDTO.getStored().getConsumeScoreGiftTotal());
                    break;
                default:
                    break;
            }
        }

        try {
            // The whole workbook goes into the caller's stream before any writer is created.
            workbook.write(outputStream);
            osw = new OutputStreamWriter(outputStream,"GBK");
            bw = new BufferedWriter(osw);

            // Closing the BufferedWriter closes the OutputStreamWriter and, through it, the
            // caller's stream, so out cannot be written to after export returns.
            bw.close();
        } catch (IOException e) {
            // The IOException is rethrown unchecked because neither export nor the public method
            // that calls it declares checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
