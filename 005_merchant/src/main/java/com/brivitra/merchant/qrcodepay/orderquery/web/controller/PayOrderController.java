/*
 * Serves two endpoints over the logged-in user's store payment orders, each guarded by @Login and
 * its own @Permissions code. Both turn the form into a store search with toStorePayOrderSearch and
 * query PayOrderQuery with the session user's id. The export endpoint reads one large page of
 * valid orders and streams it as a CSV download through convertToExcel. The search endpoint
 * returns one page as JSON, with each order's exception status from orderIsException. Free-text
 * CSV fields pass through csv so that commas, quotes and line breaks do not break rows.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPayInfo;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayOrderStatus;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderPaySearchResult;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.PayOrderService;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.StorePayOrderSearchForm;
import com.brivitra.merchant.qrcodepay.orderquery.web.response.OrderPayDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 支付订单
 */
@Controller
@RequestMapping("/order")
public class PayOrderController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(PayOrderController.class);

    /**
     * Gives the export the merchant check that decides whether the third-party order number column
     * is written.
     */
    @Autowired
    private PayOrderService payOrderService;

    /**
     * Used by both endpoints for the order search and for the per-order status lookup through
     * orderIsException.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;


    /**
     * 导出门店流水
     */
    @RequestMapping(value ="/export/store/order")
    @Login
    @Permissions("1315")
    public void exportStoreOrders(StorePayOrderSearchForm orderSearch, HttpSession session,
                                  HttpServletResponse response) throws Exception{
        // The output stream is taken before the headers are set, but nothing is written to it
        // until convertToExcel runs.
        OutputStream outputStream = response.getOutputStream();
        String fileName = "流水";

        // The file name is URL-encoded as UTF-8 before it goes into the Content-disposition
        // header, and ".csv" is appended after encoding.
        fileName = URLEncoder.encode(fileName, "UTF-8");
        response.setHeader("Content-Type", "application/force-download");// 设置强制下载不打开
        response.setHeader("Content-disposition" ,String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        response.setContentType("application/csv;charset=utf-8");

        // The export ignores any page on the form and replaces it with page 1 of 50000 rows, so a
        // search with more orders than that is cut off at 50000 rows.
        Page page = new Page();
        page.setEveryPageCount(50000);
        page.setPageNO(1);
        orderSearch.setPage(page);
        OrderPaySearchResult searchResult = payOrderQuery.searchStoreValidPayOrders(getUser(session).getId(),
                orderSearch.toStorePayOrderSearch(), orderSearch.getPage());
        convertToExcel(getUser(session).getId(), searchResult, outputStream);
    }

    /**
     * Writes the statistics line, then a header line, then one line per order, each ended by "\r".
     * Rows are numbered from 1 in list order. IOExceptions are logged rather than rethrown, so a
     * failed write still ends the response normally.
     */
    private void convertToExcel(Long userId, OrderPaySearchResult searchResult, OutputStream outputStream) throws Exception{
        // The bytes are encoded as GBK, not as the UTF-8 charset named in the content type.
        OutputStreamWriter osw = new OutputStreamWriter(outputStream, "GBK");
          BufferedWriter bw = new BufferedWriter(osw);
        // This check is made once, before any writing, and the same flag chooses both the header
        // and every data row, so the column count stays consistent.
        boolean check = payOrderService.merchantApplicationStatus(userId);
          try {
              bw.append("订单总数:").append(String.valueOf(searchResult.getStatisticsResult().getTotal())).append(",")
                      .append("订单总额:").append(String.valueOf(searchResult.getStatisticsResult().getTotalOrderAmount())).append(",")
                      .append("退款总额:").append(String.valueOf(searchResult.getStatisticsResult().getTotalRefundAmount())).append("\r");
              if(check){
                  bw.append("序号").append(",").append("订单号").append(",").append("门店名称").append(",")
                          .append("收银员").append(",").append("二维码名称").append(",")
                          .append("订单金额").append(",").append("支付方式").append(",").append("支付时间").append(",")
                          .append("退款金额").append(",").append("退单时间").append(",")
                          .append("状态").append(",").append("附加数据").append(",").append("第三方订单号").append(",")
                          .append("订单备注").append("\r");
              }else{
                  bw.append("序号").append(",").append("订单号").append(",").append("门店名称").append(",")
                          .append("收银员").append(",").append("二维码名称").append(",")
                          .append("订单金额").append(",").append("支付方式").append(",").append("支付时间").append(",")
                          .append("退款金额").append(",").append("退单时间").append(",")
                          .append("状态").append(",").append("附加数据").append(",").append("订单备注").append("\r");

              }
              // The formatter is local to this call, so it is not shared between requests; pay and
              // refund times are written only when they are non-null.
              SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for(int i = 0; i <searchResult.getOrders().size(); i += 1){
                OrderPayInfo orderInfo = searchResult.getOrders().get(i);
                String statusName;
                // An unpaid order does not use its own status name; its status text comes from
                // orderIsException on its order id.
                if (orderInfo.getPayInfo().getStatus() == PayOrderStatus.NOT_PAID) {
                    statusName = payOrderQuery.orderIsException(new PayOrderId(orderInfo.getOrderId()));
                } else {
                    statusName = orderInfo.getPayInfo().getStatus().getName();
                }
                if(check){
                    // The tab after the sequence number becomes the start of the order-number
                    // cell. The attach, third-party order number and note fields get a leading tab
                    // through csv in this branch.
                    bw.append(String.valueOf(i+1)).append(",").append("\t")
                            .append(orderInfo.getPayInfo().getOrderNumber()).append(",")
                            .append(csv("", orderInfo.getStoreName())).append(",")
                            .append(csv("", orderInfo.getStoreStaffName())).append(",")
                            .append(csv("", orderInfo.getQrcodeName())).append(",")
                            .append(String.valueOf(orderInfo.getPayInfo().getOrderAmount())).append(",")
                            .append(orderInfo.getPayInfo().getPayType() == null ? "" : orderInfo.getPayInfo().getPayType().getName()).append(",")
                            .append(orderInfo.getPayInfo().getPayTime() == null ? "" : sf.format(orderInfo.getPayInfo().getPayTime())).append(",")
                            .append(String.valueOf(orderInfo.getRefundInfo().getRefundAmount())).append(",")
                            .append(orderInfo.getRefundInfo().getRefundTime() == null ? "" : sf.format(orderInfo.getRefundInfo().getRefundTime())).append(",")
                            .append(statusName).append(",")
                            .append(csv("\t", orderInfo.getAttach())).append(",")
                            .append(csv("\t", orderInfo.getOutTradeNo())).append(",")
                            .append(csv("\t", orderInfo.getNote())).append(",")
                            .append("\r");
                }else{
                    // Same row as the other branch without the third-party order number. Here the
                    // note gets no leading tab, while attach keeps one.
                    bw.append(String.valueOf(i+1)).append(",").append("\t")
                            .append(orderInfo.getPayInfo().getOrderNumber()).append(",")
                            .append(csv("", orderInfo.getStoreName())).append(",")
                            .append(csv("", orderInfo.getStoreStaffName())).append(",")
                            .append(csv("", orderInfo.getQrcodeName())).append(",")
                            .append(String.valueOf(orderInfo.getPayInfo().getOrderAmount())).append(",")
                            .append(orderInfo.getPayInfo().getPayType() == null ? "" : orderInfo.getPayInfo().getPayType().getName()).append(",")
                            .append(orderInfo.getPayInfo().getPayTime() == null ? "" : sf.format(orderInfo.getPayInfo().getPayTime())).append(",")
                            .append(String.valueOf(orderInfo.getRefundInfo().getRefundAmount())).append(",")
                            .append(orderInfo.getRefundInfo().getRefundTime() == null ? "" : sf.format(orderInfo.getRefundInfo().getRefundTime())).append(",")
                            .append(statusName).append(",")
                            .append(csv("\t", orderInfo.getAttach())).append(",")
                            .append(csv("", orderInfo.getNote())).append("\r");
                }
            }
        } catch (IOException e) {
            log.warn("导出错误!", e);
        } finally {
            // Closing the BufferedWriter flushes buffered rows to the response. A failure while
            // closing is only logged.
            try {
                bw.close();
                osw.close();
            } catch (IOException e) {
                log.warn("关闭输出流错误!", e);
            }
        }

    }

    /**
     * Prepends the prefix, maps null to empty, and quotes the result only when it has a comma,
     * double quote, CR or LF. For example, prefix "" with a,"b" has a comma, so it becomes
     * "a,""b""" with each inner quote doubled. Prefix "\t" with a null value gives just "\t",
     * unquoted.
     */
    private static String csv(String prefix, String value) {
        String s = prefix + (value == null ? "" : value);
        if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\r') < 0 && s.indexOf('\n') < 0) {
            return s;
        }
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    /**
     * 条件查询门店下自己的流水
     */
    @RequestMapping(value = "/search/store/order", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1316")
    public Response storeOrders(@RequestBody StorePayOrderSearchForm orderSearch, HttpSession session) throws Exception {
        // When the client sends no page, page 1 of 20 rows is used. The same Page object is put
        // into the response, so the client sees the values actually used.
        Page page = orderSearch.getPage();
        if (page == null) {
            page = new Page();
            page.setPageNO(1);
            page.setEveryPageCount(20);
        }

        // Unlike the export, this endpoint calls searchStorePayOrders rather than
        // searchStoreValidPayOrders, with the client's page.
        OrderPaySearchResult searchResult = payOrderQuery.searchStorePayOrders(getUser(session).getId(),
                orderSearch.toStorePayOrderSearch(), page);


        // The JSON data is a map with the keys "page", "statistics" and "orders".
        Response response = new Response(true);
        Map<String, Object> storeOrderResult = new HashMap<>();
        storeOrderResult.put("page", page);
        storeOrderResult.put("statistics", searchResult.getStatisticsResult());
        List<OrderPayDTO> payOrderDTOs = new ArrayList<>();

        for (OrderPayInfo payOrderInfo : searchResult.getOrders()) {
            OrderPayDTO orderPayDTO = new OrderPayDTO(payOrderInfo);
            // This makes one orderIsException lookup per order on the page, for every status,
            // whereas the export makes the lookup only for NOT_PAID orders.
            orderPayDTO.addOrderException(payOrderQuery.orderIsException(new PayOrderId(orderPayDTO.getOrderId())));
            /**门店名/收银员为空时使用商户名**/
            if(payOrderInfo.getStoreName() == null){
                // The merchant name comes from the session user and is written onto the
                // OrderPayInfo, after the DTO was already built from it.
                payOrderInfo.setStoreName(getUser(session).getMerchantName());
            }
            if(payOrderInfo.getStoreStaffName()==null){
                payOrderInfo.setStoreStaffName(getUser(session).getMerchantName());
            }
            payOrderDTOs.add(orderPayDTO);
        }

        storeOrderResult.put("orders", payOrderDTOs);
        response.setData(storeOrderResult);
        return response;
    }
}
