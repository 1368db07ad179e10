/*
 * Serves a store manager's order-flow screens and Excel exports, all scoped to the store of the
 * merchant user named in the incoming condition. Most public methods follow one path: they load
 * the merchant user (throwing MerchantNotExistsException if absent) and its linked store user,
 * validate and normalise the time range through TimeUtils, and write merchant and store ids back
 * into the same condition object, which the mappers then query. Paged lists run a count query
 * first and fetch rows only when the count is positive. orderDetails assembles one order with its
 * channel record and refund rows. The two exports build streaming SXSSF workbooks, write them to
 * the caller's stream and dispose of temporary files in a finally block.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerOrderStreamCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderStreamCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.ExportDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantOrderStatisticsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderPayDetailDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamDetailsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamQrcodeDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamUserCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.ManagerOrderStreamDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.MerchantOrderStreamDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.OrderStreamOverviewDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.CountUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.ExportUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.TimeUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.ALiOrderDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderBestPayDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderDetailDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.RefundOrderDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.WxOrderDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.OrderBestPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderAliPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXPayRepository;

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

@Component
public class ManagerOrderStreamQuery {
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderStreamQuery.class);

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    @Autowired
    private OrderWXPayRepository orderWXPayRepository;

    @Autowired
    private OrderAliPayRepository orderAliPayRepository;

    @Autowired
    private OrderRefundRepository orderRefundRepository;

    @Autowired
    private BestPayRepository bestPayRepository;


    /**
     * Mapper behind the cashier and qrcode lists, flow details, single-order lookup, refund
     * service fees and both exports' row data.
     */
    @Autowired
    private ManagerOrderStreamDalMapper managerOrderStreamDalMapper;

    /**
     * Used only for the aggregate statistics returned by orderStreamDetailsStatistics.
     */
    @Autowired
    private MerchantOrderStreamDalMapper merchantOrderStreamDalMapper;

    /**
     * Used only by managerExport, for the order totals shown in the sheet's header block.
     */
    @Autowired
    private OrderStreamOverviewDalMapper orderStreamOverviewDalMapper;

    /**
     * Supplies the status label for orders still in the waiting state during detail export.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;

    @Autowired
    private MerchantRepository merchantRepository;

   /**
    * @Description   店长流水   收银员
    */
    public PagingResult<OrderStreamUserCountDTO> orderStreamByUser(ManagerOrderStreamCountCondition managerOrderStreamCountCondition) throws Exception {
        // The condition is mutated in place and handed back, so the caller's object also carries
        // the resolved time range and ids afterwards.
        managerOrderStreamCountCondition = getCorrectCondition(managerOrderStreamCountCondition);
        PagingResult<OrderStreamUserCountDTO> pagingResult = new PagingResult<>();
        // The count runs before the list so the row query is skipped entirely when nothing
        // matches; the total reported is the count query's value, not the size of the returned
        // list.
        Integer count = managerOrderStreamDalMapper.cashierOrderPayCount(managerOrderStreamCountCondition);
        if (count > 0) {
            List<OrderStreamUserCountDTO> orderPay = managerOrderStreamDalMapper.cashierOrderPay(managerOrderStreamCountCondition);
            pagingResult.setItems(orderPay);
        } else {
            List<OrderStreamUserCountDTO> orderPay = new ArrayList<>();
            pagingResult.setItems(orderPay);
        }
        pagingResult.setTotal(count);
        return pagingResult;
    }

    /**
     * Resolves the caller's scope and time window for the cashier and qrcode views. Unlike
     * findOrderStreamDetails, it always passes the times through getStartTimeAndEndTime, so
     * explicit start and end strings are replaced by whatever that method derives from them and
     * the time selector.
     */
    private ManagerOrderStreamCountCondition getCorrectCondition(ManagerOrderStreamCountCondition managerOrderStreamCountCondition) throws Exception {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerOrderStreamCountCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        // Placeholder only; it is overwritten before date[0] and date[1] are read, and if the
        // TimeUtils calls throw, the exception propagates and those reads are never reached.
        String[] date = new String[0];
        try {
            TimeUtils.checkOrderStreamTime(managerOrderStreamCountCondition.getStartTime(), managerOrderStreamCountCondition.getEndTime());
            Integer time = managerOrderStreamCountCondition.getTime();
            date = TimeUtils.getStartTimeAndEndTime(time, managerOrderStreamCountCondition.getStartTime(), managerOrderStreamCountCondition.getEndTime());
        } catch (Exception e) {
            throw e;
        }
        managerOrderStreamCountCondition.setStartTime(date[0]);
        managerOrderStreamCountCondition.setEndTime(date[1]);
        // Merchant id comes from the merchant user and store id from its linked store user, so a
        // manager only sees the store they belong to regardless of what ids the request carried.
        managerOrderStreamCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        managerOrderStreamCountCondition.setStoreId(storeUser.getStoreId().getId());
        return managerOrderStreamCountCondition;
    }

    /**
     * @Description   店长流水   收钱码
     */
    public PagingResult<OrderStreamQrcodeDTO> orderStreamByQrcode(ManagerOrderStreamCountCondition managerOrderStreamCountCondition) throws Exception {
        managerOrderStreamCountCondition = getCorrectCondition(managerOrderStreamCountCondition);
        PagingResult<OrderStreamQrcodeDTO> pagingResult = new PagingResult<>();
        // Same count-then-fetch pattern as orderStreamByUser, grouped by payment qrcode instead of
        // cashier.
        Integer count = managerOrderStreamDalMapper.qrcodeOrderPayCount(managerOrderStreamCountCondition);
        if (count > 0) {
            List<OrderStreamQrcodeDTO> orderPay = managerOrderStreamDalMapper.qrcodeOrderPay(managerOrderStreamCountCondition);
            pagingResult.setItems(orderPay);
        } else {
            List<OrderStreamQrcodeDTO> orderPay = new ArrayList<>();
            pagingResult.setItems(orderPay);
        }
        pagingResult.setTotal(count);
        return pagingResult;
    }

    /**
     * Description 店长流水  流水明细
     */
    public PagingResult<OrderStreamDetailsDTO> findOrderStreamDetails(ManagerStreamDetailsCondition managerStreamDetailsCondition) throws Exception {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerStreamDetailsCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        try {
            TimeUtils.checkOrderStreamTime(managerStreamDetailsCondition.getStartTime(), managerStreamDetailsCondition.getEndTime());
            Integer time = managerStreamDetailsCondition.getTime();
            // The range is recomputed only when both bounds are blank or either needs transfer;
            // otherwise the explicit start and end strings go to the mapper unchanged. For
            // example, with both bounds blank the window comes from the time selector alone.
            if (StringUtils.isAllBlank(managerStreamDetailsCondition.getStartTime(),
                    managerStreamDetailsCondition.getEndTime())
                    || TimeUtils.needTransfer(managerStreamDetailsCondition.getStartTime())
                    || TimeUtils.needTransfer(managerStreamDetailsCondition.getEndTime())) {
                String[] date = TimeUtils.getStartTimeAndEndTime(time, managerStreamDetailsCondition.getStartTime(), managerStreamDetailsCondition.getEndTime());
                managerStreamDetailsCondition.setStartTime(date[0]);
                managerStreamDetailsCondition.setEndTime(date[1]);
            }
        } catch (Exception e) {
            throw e;
        }
        managerStreamDetailsCondition.setMerchantId(merchantUser.getMerchantId().getId());
        managerStreamDetailsCondition.setStoreId(storeUser.getStoreId().getId());
        PagingResult<OrderStreamDetailsDTO> pagingResult = new PagingResult<>();

        // The count and the detail list use the same mutated condition, so the total and the items
        // describe the same filter.
        int totalCount = managerOrderStreamDalMapper.findOrderStreamDetailsCount(managerStreamDetailsCondition);
        if (totalCount > 0) {
            List<OrderStreamDetailsDTO> detailsDTOS = managerOrderStreamDalMapper.findOrderStreamDetails(managerStreamDetailsCondition);
            pagingResult.setItems(detailsDTOS);
        } else {
            List<OrderStreamDetailsDTO> storeListDTOS = new ArrayList<>();
            pagingResult.setItems(storeListDTOS);
        }
        pagingResult.setTotal(totalCount);
        return pagingResult;
    }

    /**
     * Description 店长流水 统计主界面
     */
    public MerchantOrderStatisticsDTO orderStreamDetailsStatistics(ManagerStreamDetailsCondition condition) throws Exception {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(condition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        TimeUtils.checkOrderStreamTime(condition.getStartTime(), condition.getEndTime());
        Integer time = condition.getTime();
        // This test uses isEmpty, so whitespace-only bounds count as present here, whereas
        // findOrderStreamDetails uses isAllBlank and would treat them as missing.
        if ((StringUtils.isEmpty(condition.getStartTime()) && StringUtils.isEmpty(condition.getEndTime()))
                || TimeUtils.needTransfer(condition.getStartTime())
                || TimeUtils.needTransfer(condition.getEndTime())) {
            String[] date = TimeUtils.getStartTimeAndEndTime(time, condition.getStartTime(), condition.getEndTime());
            condition.setStartTime(date[0]);
            condition.setEndTime(date[1]);
        }
        condition.setMerchantId(merchantUser.getMerchantId().getId());
        condition.setStoreId(storeUser.getStoreId().getId());
        // Returns the mapper's aggregate row directly, with no count step or empty-result handling
        // in this method.
        return merchantOrderStreamDalMapper.orderStreamDetailsStatistics(condition);
    }

    /**
     * Builds the full view of one order: base fields with readable labels, the channel-specific
     * payment record, and one entry per refund. The merchant user is only checked for existence;
     * the condition goes to the mapper as received.
     */
    public OrderDetailDTO orderDetails(OrderDetailsCondition orderDetailsCondition) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(orderDetailsCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // When no order matches, null is returned before any channel or refund lookup is made.
        OrderPayDetailDTO orderPayDetailDTO = managerOrderStreamDalMapper.orderDetails(orderDetailsCondition);
        if (Objects.equals(orderPayDetailDTO, null)) {
            return null;
        }
        OrderDetailDTO orderDetailDTO = new OrderDetailDTO();
        // Terminal, status and entry codes are turned into display text through their enum
        // lookups, and the texts are stored on the DTO before it is attached.
        orderPayDetailDTO.setPayTerminalText(PayTerminal.getPayTerminal(orderPayDetailDTO.getPayTerminal()).name);
        orderPayDetailDTO.setStatusText(OrderPay.Status.getStatus(orderPayDetailDTO.getStatus()).getName());
        orderPayDetailDTO.setPayEntryText(PayEntry.getPayEntry(orderPayDetailDTO.getPayEntry()).name);
        orderDetailDTO.setOrderPayDetailDTO(orderPayDetailDTO);
        // The pay entry code picks which channel record to attach: 0 loads an OrderWXPay, 1 an
        // OrderAliPay and 3 an OrderBestPay; any other code attaches no channel section. A missing
        // record leaves that section unset.
        switch (orderPayDetailDTO.getPayEntry()) {
            case 0: {
                OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(new PayOrderId(orderPayDetailDTO.getId()));
                if (!Objects.equals(orderWXPay, null)) {
                    WxOrderDTO wxOrderDTO = new WxOrderDTO();
                    // copyProperties copies matching bean properties by name, so only fields whose
                    // names and types line up reach the DTO.
                    BeanUtils.copyProperties(orderWXPay, wxOrderDTO);
                    orderDetailDTO.setWxOrderDTO(wxOrderDTO);
                }
            }
            break;
            case 1: {
                OrderAliPay orderAliPay = orderAliPayRepository.infoByOrder(new PayOrderId(orderPayDetailDTO.getId()));
                if (!Objects.equals(orderAliPay, null)) {
                    ALiOrderDTO aliOrderDTO = new ALiOrderDTO();
                    BeanUtils.copyProperties(orderAliPay, aliOrderDTO);
                    orderDetailDTO.setALiOrderDTO(aliOrderDTO);
                }
            }
            break;
            case 3: {
                OrderBestPay orderBestpay = bestPayRepository.fromPayOrderId(new PayOrderId(orderPayDetailDTO.getId()));
                if (!Objects.equals(orderBestpay, null)) {
                    // The BestPay record is copied field by field, and its order id is unwrapped
                    // from the id object to a plain value.
                    OrderBestPayDTO orderBestPayDTO = new OrderBestPayDTO();
                    orderBestPayDTO.setUpTranSeq(orderBestpay.getUpTranSeq());
                    orderBestPayDTO.setOrderAmt(orderBestpay.getOrderAmt());
                    orderBestPayDTO.setOrderId(orderBestpay.getOrderId().getId());
                    orderDetailDTO.setBestPayDTO(orderBestPayDTO);
                }
            }
            default:break;
        }
        // 退款订单
        List<OrderRefund> orderRefundList = orderRefundRepository.orderRefundList(new PayOrderId(orderPayDetailDTO.getId()));
        // The list is filled inside the lambda; this works because the reference itself never
        // changes.
        List<RefundOrderDTO> orderRefund = new ArrayList<>();
        if (orderRefundList.size() != 0) {
            orderRefundList.forEach(item -> {
                RefundOrderDTO refundOrderDTO = new RefundOrderDTO();
                refundOrderDTO.setRefundAmount(item.getRefundAmount().getValue());
                // When no merchant-side refund amount is recorded, the full refund amount is shown
                // in its place.
                if (item.getRefundMerchantAmount() == null){
                    refundOrderDTO.setRefundMerchantAmount(item.getRefundAmount().getValue());
                } else {
                    refundOrderDTO.setRefundMerchantAmount(item.getRefundMerchantAmount().getValue());
                }
                refundOrderDTO.setStatus(item.getStatus().getName());
                refundOrderDTO.setRefundOrderNumber(item.getRefundOrderNumber());
                refundOrderDTO.setRefundTime(item.getRefundTime());
                Long merchantUserId = item.getMerchantUserId().getId();
                // The refunder name is looked up per refund; when the user who refunded no longer
                // resolves, the refunder stays unset.
                MerchantUser user = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
                if (Objects.nonNull(user)) {
                    // A user without a store user is treated as acting for the merchant, so the
                    // merchant's contact name is shown; otherwise the store user's real name is
                    // used.
                    if (Objects.isNull(user.getStoreUserId())) {
                        Merchant merchant = merchantRepository.fromId(item.getMerchantId());
                        refundOrderDTO.setRefunder(merchant.getContact().getName());
                    } else {
                        StoreUser storeUser = storeUsersRepository.fromId(user.getStoreUserId());
                        refundOrderDTO.setRefunder(storeUser.getRealname());
                    }
                }
                // The service fee is fetched per refund by its transaction id and left unset when
                // the mapper finds none.
                BigDecimal refundServiceFee = managerOrderStreamDalMapper.getServiceFeeByTransactionId(item.getOrderTranscationId());
                if (refundServiceFee != null){
                    refundOrderDTO.setRefundServiceFee(refundServiceFee);
                }
                orderRefund.add(refundOrderDTO);
            });
            // Refund entries are attached only when at least one refund exists, so an order with
            // none leaves this field unset on the result.
            orderDetailDTO.setRefundOrderDTOS(orderRefund);
        }
        return orderDetailDTO;
    }

    /**
     * 流水概览 导出
     * @param managerOrderStreamCountCondition
     * @throws Exception
     */
    public void managerExport(ManagerOrderStreamCountCondition managerOrderStreamCountCondition, OutputStream outputStream) throws Exception {
        // These writers are used only after the workbook has been written.
        OutputStreamWriter osw=null;
        BufferedWriter bw=null;
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerOrderStreamCountCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        TimeUtils.checkOrderStreamTime(managerOrderStreamCountCondition.getStartTime(), managerOrderStreamCountCondition.getEndTime());
        Integer time = managerOrderStreamCountCondition.getTime();
        // Unlike the detail list, the export always derives the range from the selector and the
        // given bounds.
        String[] date = TimeUtils.getStartTimeAndEndTime(time, managerOrderStreamCountCondition.getStartTime(), managerOrderStreamCountCondition.getEndTime());
        managerOrderStreamCountCondition.setStartTime(date[0]);
        managerOrderStreamCountCondition.setEndTime(date[1]);
        managerOrderStreamCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        managerOrderStreamCountCondition.setStoreId(storeUser.getStoreId().getId());
        // 获取订单总数
        OrderStreamCondition orderStreamCountCondition = new OrderStreamCondition();
        OrderStreamCountDTO dto = new OrderStreamCountDTO();
        // The store scope and resolved window are copied into the overview condition so the header
        // totals cover exactly the same orders as the rows below.
        orderStreamCountCondition.setMerchantId(managerOrderStreamCountCondition.getMerchantId());
        orderStreamCountCondition.setStartTime(managerOrderStreamCountCondition.getStartTime());
        orderStreamCountCondition.setEndTime(managerOrderStreamCountCondition.getEndTime());
        orderStreamCountCondition.setStoreId(managerOrderStreamCountCondition.getStoreId());
        OrderStreamCountDTO countDTO  =  orderStreamOverviewDalMapper.orderCount(orderStreamCountCondition);
        // With no totals row, dto keeps its freshly constructed values, and those are what the
        // header row shows.
        if(countDTO!=null){
            BeanUtils.copyProperties(countDTO,dto);
        }
        // One ExportDTO per cashier and qrcode combination; each becomes one sheet row.
        List<ExportDTO> nameAndQrcodeName = managerOrderStreamDalMapper.getUserNameAndQrcodeName(managerOrderStreamCountCondition);
        // The streaming workbook keeps only a window of rows in memory and flushes the rest to
        // temporary files, which dispose() in the finally block removes even when writing fails.
        SXSSFWorkbook workbook = new SXSSFWorkbook();
        try {
        SXSSFSheet sheet = workbook.createSheet("店长流水概览");
            // First inner array holds the labels and the second the matching values, in the same
            // column order; ExportUtils.exportHead lays both out.
            Object dataHead[][] = {{"起始时间", "截至时间", "订单总数", "订单总额", "退款总额", "优惠金额","实际营收"},
                {managerOrderStreamCountCondition.getStartTime(),managerOrderStreamCountCondition.getEndTime(),
                dto.getOrderTotal(), dto.getOrderAmount(), dto.getRefundAmount(), dto.getDiscount(), dto.getActualRevenue()}};
            SXSSFRow row = null;
            SXSSFCell cell = null;
            // 创建表头单元格 合并
            ExportUtils.exportHead(dataHead, row, sheet, cell);
            // 使用cell的setCellValue方法进行赋值
            // 创建行
            SXSSFRow row1 = sheet.createRow(2);
            // The column header row is placed at row 2, below the header block written by
            // exportHead.
            Object data[] = {"序号", "收银员名称","二维码名称","订单数","订单金额", "商户优惠","其他优惠"};
            for (int i = 0; i < data.length; i++) {
                // 创建列
                SXSSFCell cell2 = row1.createCell(i);
                // 给列设置value
                cell2.setCellValue(String.valueOf(data[i]));
            }
            // Data rows start at sheet row 3, so list index is i - 3 and the serial shown is i -
            // 2; the third entry lands on row 5 with serial 3.
            for (int i = 3; i < nameAndQrcodeName.size() + 3; i++) {
                // 创建行
                row = sheet.createRow(i);
                // 获取list中的对象数据
                ExportDTO exportDTO = nameAndQrcodeName.get(i - 3);
                for (int j = 0; j < data.length; j++) {
                    cell = row.createCell(j);
                    switch (j) {
                        case 0:
                            cell.setCellValue(i-2);
                            break;
                        case 1:
                            cell.setCellValue(exportDTO.getUserName());
                            break;
                        case 2:
                            cell.setCellValue(exportDTO.getQrcodeName());
                            break;
                        case 3:
                            // Counts are written as whole numbers and money as doubles, so the
                            // spreadsheet stores them as numeric cells.
                            cell.setCellValue(exportDTO.getOrderTotal().intValue());
                            break;
                        case 4:
                            cell.setCellValue(exportDTO.getAmountTotal().doubleValue());
                            break;
                        case 5:
                            cell.setCellValue(exportDTO.getDiscountTotal().doubleValue());
                            break;
                        case 6:
                            cell.setCellValue(exportDTO.getOtherDiscountTotal().doubleValue());
                            break;
                        default:
                            break;
                    }
                }
            }
        // The whole workbook is serialised into the caller's stream in one call.
        workbook.write(outputStream);
        osw = new OutputStreamWriter(outputStream,"utf-8");
        bw = new BufferedWriter(osw);
        // Closing the BufferedWriter also closes the OutputStreamWriter and, through it, the
        // caller's output stream, so nothing more can be written to that stream after this method
        // returns.
        bw.close();
        } finally {
            //关闭临时文件
            workbook.dispose();
        }
    }

    /**
     * Exports every matching order in the manager's store as one row each. Scope resolution and
     * validation match the other methods, but the range is always recomputed and no paging count
     * is taken.
     */
    public void orderDetailsExport(ManagerStreamDetailsCondition managerStreamDetailsCondition, OutputStream outputStream) throws Exception {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(managerStreamDetailsCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        TimeUtils.checkOrderStreamTime(managerStreamDetailsCondition.getStartTime(), managerStreamDetailsCondition.getEndTime());
        Integer time = managerStreamDetailsCondition.getTime();
        String[] date = TimeUtils.getStartTimeAndEndTime(time, managerStreamDetailsCondition.getStartTime(), managerStreamDetailsCondition.getEndTime());
        managerStreamDetailsCondition.setStartTime(date[0]);
        managerStreamDetailsCondition.setEndTime(date[1]);
        managerStreamDetailsCondition.setMerchantId(merchantUser.getMerchantId().getId());
        managerStreamDetailsCondition.setStoreId(storeUser.getStoreId().getId());
        // All matching rows are loaded at once; an empty list yields a sheet with only the header
        // row.
        List<OrderPayDetailDTO> orderPayDetails = managerOrderStreamDalMapper.findOrderPayDetails(managerStreamDetailsCondition);
        OutputStreamWriter osw=null;
        BufferedWriter bw=null;
        SXSSFWorkbook sxssfWorkbook = new SXSSFWorkbook();
        try {
        SXSSFSheet sheet = sxssfWorkbook.createSheet("店长流水明细详情");
        // Header labels go on row 0; orderPayExport starts data at row 1 to match.
        SXSSFRow row = sheet.createRow(0);
        SXSSFCell cell = null;
        Object data[] = {"序号","订单号","门店名称","收银员","二维码名称","订单创建时间","订单支付时间",
                "订单金额","商户优惠金额","其他优惠金额","顾客实付","商户实收","订单备注","订单状态",
                "支付方式","支付渠道","退款时间","退款金额","退款次数"};
        for (int i = 0; i < data.length; i++) {
            // 创建列
            cell = row.createCell(i);
            // 给列设置value
            cell.setCellValue(String.valueOf(data[i]));
        }
        // The row and cell arguments only seed orderPayExport's scratch variables; it creates its
        // own rows and cells.
        if ( orderPayDetails.size() > 0) {
            // 订单
            orderPayExport(row, orderPayDetails, data, sheet, cell);
        }
        // 将工作簿写入输出流
        sxssfWorkbook.write(outputStream);
        osw = new OutputStreamWriter(outputStream,"utf-8");
        bw = new BufferedWriter(osw);
        // As in managerExport, closing this writer closes the caller's output stream too.
        bw.close();
        } finally {
            // 清理缓存文件
            sxssfWorkbook.dispose();
        }
    }

    /**
     * Writes one row per order under a header already on row 0, with one cell per entry of data.
     * The row and cell parameters are reassigned for every row and column, so their incoming
     * values are never used, and status, discount and entry text on each DTO are set as a side
     * effect.
     */
    public void orderPayExport(SXSSFRow row, List<OrderPayDetailDTO> orderPayDetails, Object[] data, SXSSFSheet sheet, SXSSFCell cell) {
        // Created per call and used only here, so the formatter is never shared between threads.
        SimpleDateFormat useSdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        /*
            第0行为表头，数据从第1行开始
         */
        for (int i = 1; i < orderPayDetails.size() + 1; i++) {
            // 创建行
            row = sheet.createRow(i);
            // 获取list中的对象数据
            OrderPayDetailDTO orderPayDetailDTO = orderPayDetails.get(i - 1);
            String statusName;
            // Orders still in the waiting state get their label from
            // payOrderQuery.orderIsException; every other status uses the enum name, which is also
            // stored on the DTO.
            if (orderPayDetailDTO.getStatus().equals(Dictionary.PAY_WAIT)) {
                statusName = payOrderQuery.orderIsException(new PayOrderId(orderPayDetailDTO.getId()));
            } else {
                orderPayDetailDTO.setStatusText(OrderPay.Status.getStatus(orderPayDetailDTO.getStatus()).getName());
                statusName = orderPayDetailDTO.getStatusText();
            }
            // Only for status codes 1, 3 and 5 are discounts derived: the merchant discount from
            // amount and settlementTotalFee via CountUtils.incomeAmount, then the other discount
            // from the order discount and that merchant discount. All other statuses get zero for
            // both.
            if (orderPayDetailDTO.getStatus() == 1 || orderPayDetailDTO.getStatus() == 3 || orderPayDetailDTO.getStatus() == 5) {
                orderPayDetailDTO.setMerchantDiscount(CountUtils.incomeAmount(orderPayDetailDTO.getAmount(), orderPayDetailDTO.getSettlementTotalFee()));
                orderPayDetailDTO.setOtherDiscount(CountUtils.incomeAmount(orderPayDetailDTO.getDiscount(),orderPayDetailDTO.getMerchantDiscount()));
            } else {
                orderPayDetailDTO.setMerchantDiscount(new BigDecimal(0));
                orderPayDetailDTO.setOtherDiscount(new BigDecimal(0));
            }
            // Nineteen columns, one per header label; each case index must match the label's
            // position in data.
            for (int j = 0; j < data.length; j++) {
                // 创建列
                cell = row.createCell(j);
                switch (j) {
                    case 0:
                        // The serial equals the sheet row number, so the first order shows 1.
                        cell.setCellValue(i);
                        break;
                    case 1:
                        cell.setCellValue(String.valueOf(orderPayDetailDTO.getOrderNumber()));
                        break;
                    case 2:
                        cell.setCellValue(orderPayDetailDTO.getStoreName());
                        break;
                    case 3:
                        cell.setCellValue(orderPayDetailDTO.getRealName());
                        break;
                    case 4:
                        cell.setCellValue(orderPayDetailDTO.getQrcodeName());
                        break;
                    case 5:
                        // Null times leave the cell created but empty rather than writing a
                        // placeholder.
                        if (orderPayDetailDTO.getCreateTime() != null){
                            cell.setCellValue(useSdf.format(orderPayDetailDTO.getCreateTime()));
                        }
                        break;
                    case 6:
                        if (orderPayDetailDTO.getPayTime() != null){
                            cell.setCellValue(useSdf.format(orderPayDetailDTO.getPayTime()));
                        }
                        break;
                    case 7:
                        if (orderPayDetailDTO.getAmount() != null){
                            cell.setCellValue(orderPayDetailDTO.getAmount().doubleValue());
                        }
                        break;
                    case 8:
                        // A missing discount is written as 0.0, so these columns always hold a
                        // number.
                        if (orderPayDetailDTO.getMerchantDiscount() != null) {
                            cell.setCellValue(orderPayDetailDTO.getMerchantDiscount().doubleValue());
                        } else {
                            cell.setCellValue(0.0);
                        }
                        break;
                    case 9:
                        if (orderPayDetailDTO.getOtherDiscount() != null) {
                            cell.setCellValue(orderPayDetailDTO.getOtherDiscount().doubleValue());
                        } else {
                            cell.setCellValue(0d);
                        }
                        break;
                    case 10:
                        if (orderPayDetailDTO.getRealPayAmount() != null) {
                            cell.setCellValue(orderPayDetailDTO.getRealPayAmount().doubleValue());
                        } else {
                            cell.setCellValue(0d);
                        }
                        break;
                    case 11:
                        if (orderPayDetailDTO.getSettlementTotalFee() != null) {
                            cell.setCellValue(orderPayDetailDTO.getSettlementTotalFee().doubleValue());
                        }
                        break;
                    case 12:
                        cell.setCellValue(orderPayDetailDTO.getNote());
                        break;
                    case 13:
                        cell.setCellValue(statusName);
                        break;
                    case 14:
                        // Entry text is resolved here from the code, since the mapper row carries
                        // only the numeric entry.
                        orderPayDetailDTO.setPayEntryText(PayEntry.getPayEntry(orderPayDetailDTO.getPayEntry()).name);
                        cell.setCellValue(orderPayDetailDTO.getPayEntryText());
                        break;
                    case 15:
                        cell.setCellValue(orderPayDetailDTO.getPayChannelText());
                        break;
                    case 16:
                        if (orderPayDetailDTO.getRefundTime() != null) {
                            cell.setCellValue(useSdf.format(orderPayDetailDTO.getRefundTime()));
                        }
                        break;
                    case 17:
                        if (orderPayDetailDTO.getRefundAmount() != null){
                            cell.setCellValue(orderPayDetailDTO.getRefundAmount().doubleValue());
                        }
                        break;
                    case 18:
                        // The refund count is written as a numeric cell through its byte value.
                        cell.setCellValue(orderPayDetailDTO.getRefundCount().byteValue());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
