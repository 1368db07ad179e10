/*
 * Serves merchant transaction-flow queries: per-store order counts, paged order and refund detail
 * lists with their statistics, and Excel exports of the store summary, order details and refund
 * details. Most methods run in the same order: validate the raw time window with TimeUtils, derive
 * start and end from the shortcut `time` value when needed, stamp the merchant id, then query the
 * MyBatis mappers. Each method edits the condition object the caller passes in rather than a copy.
 * Paged queries count first and fetch rows only for a positive count. Exports fill an
 * SXSSFWorkbook row by row, write it to the caller's stream, then dispose it.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantDalMapper;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.mvc.dao.MerchantUserCommonMaper;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantUserDto;
import com.brivitra.merchant.business.mvc.dao.dto.QrCodesDto;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.MerchantOrderStreamCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderStreamCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.RefundStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantOrderDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantOrderStatisticsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantRefundDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantRefundStatisticsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderPayDetailDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamRefundCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.MerchantOrderStreamDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.OrderStreamDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.CountUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.ExportUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.TimeUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.GetMerchantUserCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.GetQrcodeCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.MerchantExportCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.OrderStreamConversionCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商户流水
 *
 */
@Component
public class MerchantOrderStreamQuery {

    private static final Logger log = LoggerFactory.getLogger(MerchantOrderStreamQuery.class);

    /**
     * DDD商户用户仓储接口
     */
    private MerchantUserRepository merchantUsersRepository;

    /**
     * Mybatis dao操作
     */
    private MerchantOrderStreamDalMapper merchantOrderStreamDalMapper;

    /**
     * Source of the merchant-wide order and refund aggregates that make up the summary rows of
     * storeExport.
     */
    private OrderStreamDalMapper orderStreamDalMapper;

    /**
     * Builds the per-store rows for storeCount and storeExport, and turns an export condition into
     * an OrderStreamCondition.
     */
    private OrderStreamConditionUtils orderStreamConditionUtils;

    /**
     * Used only in orderPayExport, to label orders that are still waiting for payment.
     */
    private PayOrderQuery payOrderQuery;

    /**
     * Backs the three lookup methods getRefunders, getMerchantUsersByMerchantId and getQrcodes.
     */
    private MerchantUserCommonMaper merchantUserCommonMaper;
    /**
     * Field-injected, unlike the constructor-injected dependencies. It is read only when an order
     * row has no cashier name, to fill that cell with the merchant's contact.
     */
    @Autowired
    private MerchantDalMapper merchantDalMapper;

    /**
     * Spring supplies every collaborator except merchantDalMapper, which it injects into the field
     * after construction.
     */
    @Autowired
    public MerchantOrderStreamQuery(MerchantUserRepository merchantUsersRepository,
                                    MerchantOrderStreamDalMapper merchantOrderStreamDalMapper, OrderStreamDalMapper orderStreamDalMapper,
                                    OrderStreamConditionUtils orderStreamConditionUtils,
                                    PayOrderQuery payOrderQuery, MerchantUserCommonMaper merchantUserCommonMaper) {
        this.merchantUsersRepository=merchantUsersRepository;
        this.merchantOrderStreamDalMapper = merchantOrderStreamDalMapper;
        this.orderStreamDalMapper = orderStreamDalMapper;
        this.orderStreamConditionUtils = orderStreamConditionUtils;
        this.payOrderQuery = payOrderQuery;
        this.merchantUserCommonMaper = merchantUserCommonMaper;
    }

    /**
     * 查询门店订单个数
     * @param merchantOrderStreamCountCondition 查询条件
     * @throws Exception 业务异常
     */
    public PagingResult<MerchantStoreCountDTO> storeCount(MerchantOrderStreamCountCondition merchantOrderStreamCountCondition) throws Exception {
        //根据用户 ID 获取用户
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantOrderStreamCountCondition.getMerchantUserId()));
        PagingResult<MerchantStoreCountDTO> pagingResult=new PagingResult<>();
        // The user must exist before any other step, because its merchant id scopes every later
        // query.
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The raw start and end values are checked before the next lines overwrite them.
        TimeUtils.checkOrderStreamTime(merchantOrderStreamCountCondition.getStartTime(),merchantOrderStreamCountCondition.getEndTime());
        Integer time = merchantOrderStreamCountCondition.getTime();
        // Unlike the detail queries, this method always recomputes the window, even when the
        // caller gave explicit times. date[0] becomes the start and date[1] the end.
        String[] date = TimeUtils.getStartTimeAndEndTime(time,merchantOrderStreamCountCondition.getStartTime(),merchantOrderStreamCountCondition.getEndTime());
        merchantOrderStreamCountCondition.setStartTime(date[0]);
        merchantOrderStreamCountCondition.setEndTime(date[1]);
        // The merchant id comes from the resolved user and replaces any value the caller set on
        // the condition.
        merchantOrderStreamCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        //初始化订单流统计 DTO
        List<MerchantStoreCountDTO> orderStream=new ArrayList<>();
        //查询门店订单总数
        Integer totalCount = merchantOrderStreamDalMapper.storeCount(merchantOrderStreamCountCondition);
        //如果门店订单总数大于0
        if (totalCount > 0) {
            // BeanUtils.copyProperties copies only properties with matching names. The window and
            // merchant id must therefore be set on the source before this copy, or the per-store
            // query would run unscoped.
            OrderStreamCondition condition=new OrderStreamCondition();
            BeanUtils.copyProperties(merchantOrderStreamCountCondition,condition);
            /*根据条件分别查询订单总数，支付成功以及退款订单总数，退款*/
            orderStream = orderStreamConditionUtils.merchantStoreCount(condition);
            // The total comes from the count query, while the items come from a separate query in
            // orderStreamConditionUtils, so the two are not read in one call.
            pagingResult.setTotal(totalCount);
        }else{
            // With no matching stores the result carries a zero total and the empty list created
            // above, never null items.
            pagingResult.setTotal(0L);
        }
        pagingResult.setItems(orderStream);
        return pagingResult;
    }

    /**
     * 导出商户流水概览
     */
    public void storeExport(OutputStream out, MerchantExportCondition condition) throws Exception {
        /** 查询导出条件 **/
        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();
        // The export condition is copied by property name into the conversion condition. The
        // converted result then supplies both the aggregate queries and the start and end times
        // shown in the summary row.
        BeanUtils.copyProperties(condition,orderStreamConversionCondition);
        OrderStreamCondition orderStreamCountCondition=orderStreamConditionUtils.merchantConversionCondition(orderStreamConversionCondition);
        /** 导出流水概览统计 **/
        OrderStreamCountDTO orderStreamCountDTO = orderStreamDalMapper.orderCount(orderStreamCountCondition);
        //查询退款笔数 退款金额
        OrderStreamRefundCountDTO orderStreamRefundCountDTO=orderStreamDalMapper.orderRefundCount(orderStreamCountCondition);
        // A null aggregate means no orders matched. Each summary field is zero-filled so the sheet
        // shows 0 instead of blanks, and the refund aggregate is not read in this branch.
        if (Objects.equals(orderStreamCountDTO,null)){
            orderStreamCountDTO=new OrderStreamCountDTO();
            orderStreamCountDTO.setOrderTotal(0);
            orderStreamCountDTO.setOrderAmount(new BigDecimal(0.0));
            orderStreamCountDTO.setSettlementTotalFee(new BigDecimal(0.0));
            orderStreamCountDTO.setRealPayAmount(new BigDecimal(0.0));
            orderStreamCountDTO.setRefundCount(0);
            orderStreamCountDTO.setRefundAmount(new BigDecimal(0.0));
            orderStreamCountDTO.setActualRevenue(new BigDecimal(0.0));
            orderStreamCountDTO.setMerchantDiscount(new BigDecimal(0.0));
            orderStreamCountDTO.setOtherDiscount(new BigDecimal(0.0));
        }else{
            //设置退款笔数
            orderStreamCountDTO.setRefundCount(orderStreamRefundCountDTO.getRefundCount());
            //设置退款金额
            orderStreamCountDTO.setRefundAmount(orderStreamRefundCountDTO.getRefundAmount());
            // The settlement refund fee takes the same refund amount. It is kept on the DTO but
            // not written to this sheet.
            orderStreamCountDTO.setSettlementRefundFee(orderStreamRefundCountDTO.getRefundAmount());
            //设置实际营收（实际营收=商户实收-退款金额）
            orderStreamCountDTO.setActualRevenue(CountUtils.incomeAmount(orderStreamCountDTO.getSettlementTotalFee(),orderStreamRefundCountDTO.getRefundAmount()));
        }
        // These writers exist only to be closed after the workbook is written; no text passes
        // through them.
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        // The streaming workbook keeps a limited window of rows in memory and spills older rows to
        // temporary files. This is why dispose() must run at the end.
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook();
        try {
        SXSSFSheet sheet = sxssfWorkbook.createSheet("商户流水概览");
        SXSSFRow row = null;
        SXSSFCell cell = null;
        /*总计部分*/
        Object[][] dataHead = {
                {"起始时间", "截至时间","订单总数", "订单总额",
                        "商户实收","退款总数","退款金额","实际营收","商户优惠","其他优惠"},
                {orderStreamCountCondition.getStartTime(),orderStreamCountCondition.getEndTime(), orderStreamCountDTO.getOrderTotal(), orderStreamCountDTO.getOrderAmount(),
                        orderStreamCountDTO.getSettlementTotalFee(), orderStreamCountDTO.getRefundCount(),
                        orderStreamCountDTO.getRefundAmount(),orderStreamCountDTO.getActualRevenue(),orderStreamCountDTO.getMerchantDiscount(),orderStreamCountDTO.getOtherDiscount()}
        };
        /* 填充总计数据 */
        ExportUtils.exportHead(dataHead, row, sheet, cell);

        /** 列表部分 **/
        List<MerchantStoreCountDTO> storeCountDTOList = orderStreamConditionUtils.merchantStoreCountExport(orderStreamCountCondition);
        // The header order must match the switch below: index 0 is the sequence number and index
        // 10 the refund count, eleven columns in all.
        Object[] dataCenter = {"序号", "门店名称", "订单数", "订单金额", "商户实收", "顾客实付","退款金额","实际营收","商户优惠","其他优惠","退款次数"};
        // The list header is written at row index 3, below the summary block that
        // ExportUtils.exportHead writes.
        SXSSFRow rowCenter = sheet.createRow(3);

        // 设置列表头
        for (int i = 0; i < dataCenter.length; i++) {
            SXSSFCell cell2 = rowCenter.createCell(i);
            cell2.setCellValue(String.valueOf(dataCenter[i]));
        }
        // 填充列表数据
        if (storeCountDTOList.size() != 0) {
            // Data rows start at index 4, so list element k lands on row k + 4. For example, three
            // stores fill rows 4, 5 and 6.
            for (int i = 4; i < storeCountDTOList.size() + 4; i++) {
                row = sheet.createRow(i);
                MerchantStoreCountDTO merchantStoreCountDTO = storeCountDTOList.get(i - 4);
                for (int j = 0; j < dataCenter.length; j++) {
                    cell = row.createCell(j);
                    switch (j) {
                        case 0 : {
                            // The sequence number is the row index minus 3. Rows 4, 5 and 6 are
                            // numbered 1, 2 and 3.
                            cell.setCellValue(i - 3);
                            break;
                        }
                        case 1 : {
                            cell.setCellValue(merchantStoreCountDTO.getStoreName());
                            break;
                        }
                        case 2 : {
                            cell.setCellValue(merchantStoreCountDTO.getOrderTotal().intValue());
                            break;
                        }
                        case 3 : {
                            cell.setCellValue(merchantStoreCountDTO.getOrderAmount().doubleValue());
                            break;
                        }
                        case 4: {
                            cell.setCellValue(merchantStoreCountDTO.getSettlementTotalFee().doubleValue());
                            break;
                        }
                        case 5 : {
                            cell.setCellValue(merchantStoreCountDTO.getRealPayAmount().doubleValue());
                            break;
                        }
                        case 6 : {
                            cell.setCellValue(merchantStoreCountDTO.getRefundAmount().doubleValue());
                            break;
                        }
                        case 7 : {
                            cell.setCellValue(merchantStoreCountDTO.getActualRevenue().doubleValue());
                            break;
                        }
                        case 8 : {
                            cell.setCellValue(merchantStoreCountDTO.getMerchantDiscount().doubleValue());
                            break;
                        }
                        case 9 : {
                            cell.setCellValue(merchantStoreCountDTO.getOtherDiscount().doubleValue());
                            break;
                        }
                        case 10 : {
                            cell.setCellValue(merchantStoreCountDTO.getRefundCount().intValue());
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
        // 写出工作簿
        sxssfWorkbook.write(out);
        // Closing bw also closes osw and, through it, `out`. The caller's stream is therefore
        // closed once the workbook bytes have been written.
        osw = new OutputStreamWriter(out, "utf-8");
        bw = new BufferedWriter(osw);
        bw.close();
        } finally {
            // Runs in finally so the temporary files are removed even when a query or the write
            // throws.
            sxssfWorkbook.dispose();
        }
    }

    /**
     * 流水明细里的订单明细
     */
    public PagingResult<MerchantOrderDTO> findOrderStreamDetails(ManagerStreamDetailsCondition managerStreamDetailsCondition) throws Exception{
        //根据用户 ID 获取用户
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerStreamDetailsCondition.getMerchantUserId()));
        // The user must exist because its merchant id, set further down, scopes both the count and
        // the row query.
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        /** 验证接收到的参数是否正确 **/
        TimeUtils.checkOrderStreamTime(managerStreamDetailsCondition.getStartTime(),managerStreamDetailsCondition.getEndTime());

        /** 时间为空或需转换时，按快捷时间换算起止时间 **/
        Integer time = managerStreamDetailsCondition.getTime();
        // Recomputes the window when both ends are blank or when either end needs conversion.
        // isAllBlank also treats whitespace as blank: with start "  " and end null this branch
        // runs, while the other detail methods, which test with isEmpty, would keep the raw
        // values.
        if (StringUtils.isAllBlank(managerStreamDetailsCondition.getStartTime(),managerStreamDetailsCondition.getEndTime())
                ||TimeUtils.needTransfer(managerStreamDetailsCondition.getStartTime())||TimeUtils.needTransfer(managerStreamDetailsCondition.getEndTime())
                ) {
            String[] date = TimeUtils.getStartTimeAndEndTime(time, managerStreamDetailsCondition.getStartTime(), managerStreamDetailsCondition.getEndTime());
            managerStreamDetailsCondition.setStartTime(date[0]);
            managerStreamDetailsCondition.setEndTime(date[1]);
        }
        // The merchant id from the resolved user overrides any id the caller supplied.
        managerStreamDetailsCondition.setMerchantId(merchantUser.getMerchantId().getId());
        /** 开始查询结果 **/
        /*初始化订单流统计 DTO*/
        PagingResult<MerchantOrderDTO> pagingResult=new PagingResult<>();
        /*查询门店订单总数*/
        Integer totalCount = merchantOrderStreamDalMapper.findOrderStreamDetailsCount(managerStreamDetailsCondition);
        /*如果门店订单总数大于0*/
        if (totalCount > 0) {
            // Rows are fetched only after a positive count, which saves the list query when
            // nothing matches.
            List<MerchantOrderDTO> detailsDTOS = merchantOrderStreamDalMapper.findOrderStreamDetails(managerStreamDetailsCondition);
            pagingResult.setTotal(totalCount);
            pagingResult.setItems(detailsDTOS);
        }else{
            // With no matches the items are an empty list, so callers can iterate without a null
            // check.
            List<MerchantOrderDTO> storeListDTOS = new ArrayList<>();
            pagingResult.setItems(storeListDTOS);
        }

        return pagingResult;

    }

    /**
     * Returns the aggregate figures for the order-detail view. It does not look up a merchant
     * user, so the merchant id must already be on the condition.
     */
    public MerchantOrderStatisticsDTO orderStreamDetailsStatistics(ManagerStreamDetailsCondition condition) throws Exception{
        TimeUtils.checkOrderStreamTime(condition.getStartTime(),condition.getEndTime());
        Integer time = condition.getTime();
        // Uses the older commons-lang isEmpty, which is true only for null or "". Times are
        // derived only when both ends are missing, so one given end is passed through unchanged.
        if (org.apache.commons.lang.StringUtils.isEmpty(condition.getStartTime()) && org.apache.commons.lang.StringUtils.isEmpty(condition.getEndTime())){
            String[] date = TimeUtils.getStartTimeAndEndTime(time,condition.getStartTime(),condition.getEndTime());
            condition.setStartTime(date[0]);
            condition.setEndTime(date[1]);

        }
        condition.setMerchantId(condition.getMerchantId());
        // The mapper's aggregate DTO is returned as is, with no zero-filling when nothing matches.
        return merchantOrderStreamDalMapper.orderStreamDetailsStatistics(condition);
    }


    /**
     * Exports every order matching the condition to a single sheet, with the header at row 0 and
     * one row per order after it.
     */
    public void orderDetailsExport(ManagerStreamDetailsCondition managerStreamDetailsCondition, OutputStream outputStream) throws Exception {
        //根据用户 ID 获取用户
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerStreamDetailsCondition.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        /** 验证接收到的参数是否正确 **/
        TimeUtils.checkOrderStreamTime(managerStreamDetailsCondition.getStartTime(),managerStreamDetailsCondition.getEndTime());
        /** 起止时间均为空时，按快捷时间换算起止时间 **/
        Integer time = managerStreamDetailsCondition.getTime();
        // As in the statistics query, the window is derived only when both start and end are null
        // or empty.
        if (org.apache.commons.lang.StringUtils.isEmpty(managerStreamDetailsCondition.getStartTime()) && org.apache.commons.lang.StringUtils.isEmpty(managerStreamDetailsCondition.getEndTime())){
            String[] date = TimeUtils.getStartTimeAndEndTime(time,managerStreamDetailsCondition.getStartTime(),managerStreamDetailsCondition.getEndTime());
            managerStreamDetailsCondition.setStartTime(date[0]);
            managerStreamDetailsCondition.setEndTime(date[1]);
        }
        // The merchant id from the resolved user scopes the export, whatever id the caller
        // supplied.
        managerStreamDetailsCondition.setMerchantId(merchantUser.getMerchantId().getId());

        // The full result set is loaded into one list before any row is written, so memory use
        // grows with the size of the export.
        List<OrderPayDetailDTO> orderPayDetails = merchantOrderStreamDalMapper.findOrderPayDetails(managerStreamDetailsCondition);
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook();
        try {
        SXSSFSheet sheet = sxssfWorkbook.createSheet("商户订单明细");
        SXSSFRow row = sheet.createRow(0);
        SXSSFCell cell = null;
        // These twenty-two headers map by index to cases 0 through 21 of the switch in
        // orderPayExport; reordering one requires reordering the other.
        Object[] data = {"序号", "订单号", "门店名称", "门店编号", "收银员", "二维码名称",  "订单创建时间", "订单支付时间","订单金额","顾客实付","商户实收","手续费","订单备注","订单状态",
                "支付方式","支付渠道","退款时间","退款金额","退款次数","退回手续费","商户优惠","其他优惠"};
        for(int i = 0; i < data.length; i++){
            cell = row.createCell(i);
            cell.setCellValue(String.valueOf(data[i]));
        }
        // Data rows are written only when there are results, so an empty export contains just the
        // header row.
        if(orderPayDetails.size()>0){
            orderPayExport(row,orderPayDetails,data,sheet,cell);
        }
        sxssfWorkbook.write(outputStream);
        // As in storeExport, closing bw closes the caller's output stream once the workbook has
        // been written.
        osw = new OutputStreamWriter(outputStream, "GBK");
        bw = new BufferedWriter(osw);
        bw.close();
        } finally {
            // Disposal in finally removes the workbook's temporary files even when the export
            // fails part way.
            sxssfWorkbook.dispose();
        }
    }
    /**
     * Writes one row per order, starting at row 1. The row and cell parameters are reassigned for
     * every row and column, so the values passed in serve only as holders.
     */
    private void orderPayExport(SXSSFRow row, List<OrderPayDetailDTO> orderPayDetails, Object[] data, SXSSFSheet sheet, SXSSFCell cell) {
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, local to
        // this export.
        SimpleDateFormat useSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 1; i < orderPayDetails.size() + 1; i++) {
            row = sheet.createRow(i);
            OrderPayDetailDTO orderPayDetailDTO = orderPayDetails.get(i - 1);
            String statusName;
            //当订单状态为支付中时,查询是否为异常订单
            if (orderPayDetailDTO.getStatus().equals(Dictionary.PAY_WAIT))
            {
                // A pending order gets its label from payOrderQuery, which costs one extra lookup
                // per pending row. Every other status is mapped from its code through
                // OrderPay.Status.
                statusName=payOrderQuery.orderIsException(new PayOrderId(orderPayDetailDTO.getId()));
            }else
            {
                // The status name is also stored back on the DTO, then read from there.
                orderPayDetailDTO.setStatusText(OrderPay.Status.getStatus(orderPayDetailDTO.getStatus()).getName());
                statusName=orderPayDetailDTO.getStatusText();
            }
            for (int j = 0; j < data.length; j++) {
                cell = row.createCell(j);
                switch (j) {
                    case 0: {
                        // The sequence number equals the row index, because data starts at row 1.
                        cell.setCellValue(i);
                        break;
                    }
                    case 1: {
                        cell.setCellValue(String.valueOf(orderPayDetailDTO.getOrderNumber()));
                        break;
                    }
                    case 2: {
                        cell.setCellValue(orderPayDetailDTO.getStoreName());
                        break;
                    }
                    case 3: {
                        cell.setCellValue(orderPayDetailDTO.getStoreNo());
                        break;
                    }
                    case 4: {
                        if (org.apache.commons.lang.StringUtils.isEmpty(orderPayDetailDTO.getRealName())){
                            // When the cashier name is empty, the merchant's contact is fetched
                            // instead, which costs one database call for each such row.
                            cell.setCellValue(merchantDalMapper.getMerchantBasicInfo(orderPayDetailDTO.getMerchantId()).getContact());
                        }else
                            cell.setCellValue(orderPayDetailDTO.getRealName());

                        break;
                    }
                    case 5: {
                        cell.setCellValue(orderPayDetailDTO.getQrcodeName());
                        break;
                    }
                    case 6: {
                        if (orderPayDetailDTO.getCreateTime() != null)
                            cell.setCellValue(useSdf.format(orderPayDetailDTO.getCreateTime()));
                        break;
                    }
                    case 7: {
                        if (orderPayDetailDTO.getPayTime() != null)
                            cell.setCellValue(useSdf.format(orderPayDetailDTO.getPayTime()));
                        break;
                    }
                    case 8: {
                        if (orderPayDetailDTO.getAmount()!=null)
                        cell.setCellValue(orderPayDetailDTO.getAmount().doubleValue());
                        break;
                    }
                    // The customer-paid column writes 0 when the value is null, while most other
                    // money and time columns are left empty for null.
                    case 9:
                        if(orderPayDetailDTO.getRealPayAmount()!=null)
                            cell.setCellValue(orderPayDetailDTO.getRealPayAmount().doubleValue());
                        else
                            cell.setCellValue(0);
                        break;
                    case 10:
                        if (orderPayDetailDTO.getSettlementTotalFee() != null)
                            cell.setCellValue(orderPayDetailDTO.getSettlementTotalFee().doubleValue());
                        break;
                    case 11:
                        if (orderPayDetailDTO.getServiceFee() != null)
                            cell.setCellValue(orderPayDetailDTO.getServiceFee().doubleValue());
                        break;
                    case 12:
                        cell.setCellValue(orderPayDetailDTO.getNote());
                        break;
                    case 13:
                        cell.setCellValue(statusName);
                        break;
                    case 14:
                        // The pay entry code is mapped to its display name, which is stored on the
                        // DTO and then written.
                        orderPayDetailDTO.setPayEntryText(PayEntry.getPayEntry(orderPayDetailDTO.getPayEntry().intValue()).name);
                        cell.setCellValue(orderPayDetailDTO.getPayEntryText());
                        break;
                    case 15:
                        cell.setCellValue(orderPayDetailDTO.getPayChannelText());
                        break;
                    case 16:
                        if (orderPayDetailDTO.getRefundTime() != null)
                            cell.setCellValue(useSdf.format(orderPayDetailDTO.getRefundTime()));
                        break;
                    case 17:
                        if (orderPayDetailDTO.getRefundAmount() != null)
                            cell.setCellValue(orderPayDetailDTO.getRefundAmount().doubleValue());
                        break;
                    case 18:
                        cell.setCellValue(orderPayDetailDTO.getRefundCount().byteValue());
                        break;
                    case 19:
                        if (orderPayDetailDTO.getRefundServiceFee() != null)
                            cell.setCellValue(orderPayDetailDTO.getRefundServiceFee().doubleValue());
                        break;
                    case 20:
                        // Missing discounts are written as 0 so the discount columns never show
                        // blanks.
                        cell.setCellValue(orderPayDetailDTO.getMerchantDiscount()==null?0:orderPayDetailDTO.getMerchantDiscount().doubleValue());
                        break;
                    case 21:
                        cell.setCellValue(orderPayDetailDTO.getOtherDiscount()==null?0:orderPayDetailDTO.getOtherDiscount().doubleValue());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Delegates directly to the mapper and returns the refund operators for a merchant id.
     */
    public List<MerchantUserDto> getRefunders(Long merchantId){
        return merchantUserCommonMaper.getRefundersByMerchantId(merchantId);
    }

    /**
     * Delegates directly to the mapper; filtering follows whatever the condition carries.
     */
    public List<MerchantUserDto> getMerchantUsersByMerchantId(GetMerchantUserCondition condition) {
        return merchantUserCommonMaper.getMerchantUsersByMerchantId(condition);
    }

    /**
     * Delegates directly to the mapper and returns the QR codes that match the condition.
     */
    public List<QrCodesDto> getQrcodes(GetQrcodeCondition condition){
        return merchantUserCommonMaper.getQrcodesByMerchantId(condition);
    }

    /**
     * Returns the paged refund list. No merchant user is resolved here, so the merchant id must
     * already be set on the condition.
     */
    public PagingResult<MerchantRefundDTO> findRefundStreamDetails(RefundStreamDetailsCondition condition) throws Exception {
        TimeUtils.checkOrderStreamTime(condition.getStartTime(),condition.getEndTime());
        Integer time = condition.getTime();
        // The window is derived only when both ends are null or empty, the same rule as the order
        // statistics.
        if (org.apache.commons.lang.StringUtils.isEmpty(condition.getStartTime()) && org.apache.commons.lang.StringUtils.isEmpty(condition.getEndTime())){
            String[] date = TimeUtils.getStartTimeAndEndTime(time,condition.getStartTime(),condition.getEndTime());
            condition.setStartTime(date[0]);
            condition.setEndTime(date[1]);
        }
        condition.setMerchantId(condition.getMerchantId());
        /** 开始查询结果 **/
        /*初始化订单流统计 DTO*/
        PagingResult<MerchantRefundDTO> pagingResult=new PagingResult<>();
        /*查询退款订单总数*/
        Integer totalCount = merchantOrderStreamDalMapper.findRefundStreamDetailsCount(condition);
        /*如果退款订单总数大于0*/
        if (totalCount > 0) {
            // Refund rows are fetched only after a positive count.
            List<MerchantRefundDTO> detailsDTOS = merchantOrderStreamDalMapper.findRefundStreamDetails(condition);
            pagingResult.setTotal(totalCount);
            pagingResult.setItems(detailsDTOS);
        }else{
            // With no refunds the result carries an empty list rather than null items.
            List<MerchantRefundDTO> storeListDTOS = new ArrayList<>();
            pagingResult.setItems(storeListDTOS);
        }

        return pagingResult;
    }

    /**
     * Returns the refund aggregates under the same time and merchant rules as
     * findRefundStreamDetails.
     */
    public MerchantRefundStatisticsDTO refundStreamDetailsStatistics(RefundStreamDetailsCondition condition) throws Exception{
        TimeUtils.checkOrderStreamTime(condition.getStartTime(),condition.getEndTime());
        Integer time = condition.getTime();
        if (org.apache.commons.lang.StringUtils.isEmpty(condition.getStartTime()) && org.apache.commons.lang.StringUtils.isEmpty(condition.getEndTime())){
            String[] date = TimeUtils.getStartTimeAndEndTime(time,condition.getStartTime(),condition.getEndTime());
            condition.setStartTime(date[0]);
            condition.setEndTime(date[1]);
        }
        condition.setMerchantId(condition.getMerchantId());
        // The mapper result is returned unchanged, and it may be null when nothing matches.
        return merchantOrderStreamDalMapper.refundStreamDetailsStatistics(condition);
    }


    /**
     * Exports the matching refunds to one sheet, with the header at row 0 and data rows from row
     * 1.
     */
    public void refundDetailsExport(RefundStreamDetailsCondition condition, OutputStream outputStream) throws Exception {
        TimeUtils.checkOrderStreamTime(condition.getStartTime(),condition.getEndTime());
        Integer time = condition.getTime();
        if (org.apache.commons.lang.StringUtils.isEmpty(condition.getStartTime()) && org.apache.commons.lang.StringUtils.isEmpty(condition.getEndTime())){
            String[] date = TimeUtils.getStartTimeAndEndTime(time,condition.getStartTime(),condition.getEndTime());
            condition.setStartTime(date[0]);
            condition.setEndTime(date[1]);
        }
        condition.setMerchantId(condition.getMerchantId());
        //查询导出数据
        List<MerchantRefundDTO> refundDetails =merchantOrderStreamDalMapper.exportRefundStreamDetails(condition);
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook();
        // The workbook is created without a try/finally, so dispose() at the end runs only if
        // every earlier step succeeds.
        SXSSFSheet sheet = sxssfWorkbook.createSheet("退款订单明细");
        SXSSFRow row = sheet.createRow(0);
        SXSSFCell cell = null;
        // These twelve headers map by index to cases 0 through 11 in refundExport.
        Object[] data = {"序号", "退款订单号", "原订单号", "门店", "门店编号", "退款操作员",
                "退款金额", "实退金额", "退回手续费",  "支付方式", "退款状态", "退款时间"};
        for(int i = 0; i < data.length; i++){
            cell = row.createCell(i);
            cell.setCellValue(String.valueOf(data[i]));
        }
        if(refundDetails.size()>0){
            // Writes refund rows only when the query returned any, so an empty result leaves a
            // header-only sheet.
            refundExport(row,refundDetails,data,sheet,cell);
        }
        sxssfWorkbook.write(outputStream);
        osw = new OutputStreamWriter(outputStream, "GBK");
        bw = new BufferedWriter(osw);
        bw.close();
        // Dispose removes the streaming workbook's temporary files after writing, and closing bw
        // above has already closed the caller's stream.
        sxssfWorkbook.dispose();
    }
    /**
     * Writes one row per refund from row 1. Row i holds list element i - 1 and carries the
     * sequence number i.
     */
    private void refundExport(SXSSFRow row, List<MerchantRefundDTO> refundDetails, Object[] data, SXSSFSheet sheet, SXSSFCell cell) {
        SimpleDateFormat useSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 1; i < refundDetails.size() + 1; i++) {
            row = sheet.createRow(i);
            MerchantRefundDTO merchantRefundDTO = refundDetails.get(i - 1);
            for (int j = 0; j < data.length; j++) {
                cell = row.createCell(j);
                switch (j) {
                    case 0: {
                        cell.setCellValue(i);
                        break;
                    }
                    case 1: {
                        cell.setCellValue(merchantRefundDTO.getRefundOrderNumber());
                        break;
                    }
                    case 2: {
                        cell.setCellValue(merchantRefundDTO.getOrderNumber());
                        break;
                    }
                    case 3: {
                        cell.setCellValue(merchantRefundDTO.getStoreName());

                        break;
                    }
                    case 4: {
                        cell.setCellValue(merchantRefundDTO.getStoreNo());
                        break;
                    }
                    case 5: {
                        cell.setCellValue(merchantRefundDTO.getRealName());
                        break;
                    }
                    case 6: {
                        cell.setCellValue(merchantRefundDTO.getRefundAmount().doubleValue());
                        break;
                    }
                    case 7:
                        if(merchantRefundDTO.getRefundMerchantAmount()!=null)
                            cell.setCellValue(merchantRefundDTO.getRefundMerchantAmount().doubleValue());
                        break;
                    case 8:
                        if (merchantRefundDTO.getRefundServiceFee() != null)
                            cell.setCellValue(merchantRefundDTO.getRefundServiceFee().doubleValue());
                        break;
                    case 9:
                        // The pay entry code is converted to its display name through PayEntry.
                        cell.setCellValue(PayEntry.getPayEntry(merchantRefundDTO.getPayEntry().intValue()).name);
                        break;
                    case 10:
                        // The refund status is looked up by its byte code in OrderRefund.Status,
                        // and its name is written.
                        cell.setCellValue(OrderRefund.Status.getStatusByCode(merchantRefundDTO.getRefundStatus().byteValue()).getName());
                        break;
                    case 11:
                        // The refund-time column is filled from the record's creation time and
                        // stays empty when that time is null.
                        if (merchantRefundDTO.getCreateTime() != null)
                            cell.setCellValue(merchantRefundDTO.getCreateTime());
                        break;
                    default:
                        cell.setCellValue("");
                        break;
                }
            }
        }
    }
}
