/*
 * Serves a merchant's face-payment order screens under /faceorder: a paged order list, one order's
 * detail, the status and payment-type choices for filters, and a CSV download. The list and the
 * export both fill a FacepayOrderListCondition from the request, set the merchant id from the
 * session on it, and pass it to the order service. JSON endpoints copy service DTOs into response
 * beans by property and wrap them with ResponseUtils.successCamel. The status and pay-type
 * endpoints read only enums and make no service call.
 */
package com.brivitra.merchant.facepay.web.controller;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.common.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.commons.response.CamelResponse;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.facepay.mvc.service.condition.FacepayOrderListCondition;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderExportDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderInfoDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderListDTO;
import com.brivitra.merchant.facepay.mvc.service.impl.FacepayOrderServiceImpl;
import com.brivitra.merchant.facepay.web.request.FaceOrderExportRequest;
import com.brivitra.merchant.facepay.web.request.FaceOrderListRequest;
import com.brivitra.merchant.facepay.web.response.FaceOrderInfoResponse;
import com.brivitra.merchant.facepay.web.response.FaceOrderListResponse;
import com.brivitra.merchant.facepay.web.response.OrderStatusResponse;
import com.brivitra.merchant.facepay.web.response.PayTypeResponse;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayOrderStatus;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/faceorder")
@RestController
@Api(value = "微信人脸订单接口", tags = "微信人脸订单接口")
public class FaceOrderController  extends BaseController {



    private static final Logger log = LoggerFactory.getLogger(FaceOrderController.class);

    @Autowired
    private FacepayOrderServiceImpl facepayOrderServiceImpl;


    @GetMapping(value = "/order-list", produces = "application/json")
    @ResponseBody
    @Login
    @ApiOperation(value = "订单列表", notes = "订单列表")
    public CamelResponse<PagingResult<FaceOrderListResponse>> orderList(FaceOrderListRequest request,
                                                                           HttpSession httpSession) {
        // Paging is copied into the condition first, then the remaining request fields are copied
        // by name.
        Page page = request.getPage();
        FacepayOrderListCondition condition = new FacepayOrderListCondition();
        //分页
        PageUtils.copyPage(condition,page);
        BeanUtils.convertBean(request,condition);
        // Set after the bean copy, so the session's merchant id is the one queried whatever the
        // copy put there, and the list covers only the logged-in merchant.
        condition.setMerchantId(getMerchantId(httpSession));
        PagingResult<FacepayOrderListDTO> pagingResult = facepayOrderServiceImpl.queryList(condition);

        // Each DTO is copied field by field into a response bean; the callback adds nothing beyond
        // that copy.
        List<FaceOrderListResponse> advertisingListResponses = BeanUtils.convertCollection(pagingResult.getItems(), FaceOrderListResponse.class, (dto, response) -> {

        });
        // The total comes from the service result, so the client sees the full match count and not
        // just the size of this page.
        PagingResult<FaceOrderListResponse> list = new PagingResult<FaceOrderListResponse>(pagingResult.getTotal(), advertisingListResponses);
        return ResponseUtils.successCamel(list);
    }
    /**
     * 返回订单详情
     * @return 订单详情
     */
    @GetMapping(value = "/order-info/{id}", produces = "application/json")
    @ResponseBody
    @Login
    @ApiOperation(value = "订单详情", notes = "订单详情")
    public CamelResponse<FaceOrderInfoResponse> orderInfo(@PathVariable Long id) {

        FacepayOrderInfoDTO dto= facepayOrderServiceImpl.info(id);
        FaceOrderInfoResponse response = new FaceOrderInfoResponse();
        BeanUtils.convertBean(dto,response);
        // Goods details are copied in a separate step, into the object the response's getter
        // returns.
        BeanUtils.convertBean(dto.getGoodsDetails(),response.getGoodsDetails());
        return ResponseUtils.successCamel(response);
    }

    @GetMapping(value = "/status", produces = "application/json")
    @ResponseBody
    @Login
    @ApiOperation(value = "订单状态", notes = "订单状态")
    public CamelResponse<List<OrderStatusResponse>> orderStatus() {
        List<OrderStatusResponse> list=new ArrayList<>();
        // Walks the enum in declaration order and skips the entry whose value is -1, so every
        // other status becomes an id/name pair.
        for (PayOrderStatus status :PayOrderStatus.values()){
            if (status.getValue().intValue()!=-1){
                OrderStatusResponse response=new OrderStatusResponse();
                response.setId(status.getValue());
                response.setName(status.getName());
                list.add(response);
            }
        }
        return ResponseUtils.successCamel(list);
    }

    @GetMapping(value = "/paytype", produces = "application/json")
    @ResponseBody
    @Login
    @ApiOperation(value = "支付方式", notes = "支付方式")
    public CamelResponse<List<PayTypeResponse>> paytype() {
        List<PayTypeResponse> list=new ArrayList<>();
        for (PayType status :PayType.values()){
            // Only pay types with value 1 or 9 are offered; all other types are left out of the
            // list.
            if (status .value==1||status .value==9){
                PayTypeResponse response=new PayTypeResponse();
                response.setId(status.value);
                response.setName(status.name);
                list.add(response);
            }
        }
        return ResponseUtils.successCamel(list);
    }


    /**
     * Streams the merchant's filtered orders as a CSV attachment; it writes to the response
     * directly and returns nothing.
     */
    @GetMapping(value = "/order/export", produces = "application/json")
    @ResponseBody
    @ApiOperation(value = "订单列表下载", notes = "订单列表下载")
    public void orderList(FaceOrderExportRequest request,HttpServletResponse response,HttpSession httpSession) throws IOException {

        FacepayOrderListCondition condition = new FacepayOrderListCondition();
        BeanUtils.convertBean(request, condition);
        // Same as in the paged list: the session merchant id overrides whatever the copy set.
        condition.setMerchantId(getMerchantId(httpSession));
        OutputStream outputStream = response.getOutputStream();
        // The name is a yyyyMMddHHmmss timestamp plus a Chinese suffix, URL-encoded as UTF-8 so
        // the non-ASCII characters can travel in the Content-disposition header.
        String fileName = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))+"交易记录";
        fileName = URLEncoder.encode(fileName, "UTF-8");
        // All headers are set before any byte is written, because they can no longer change once
        // the body starts; the attachment name gets a .csv extension.
        response.setHeader("Content-Type","application/force-download");
        response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"",fileName + ".csv"));
        response.setContentType("application/csv;charset=utf-8");
        // Asks for page 1 with size 10000, so one export holds at most the first 10000 matching
        // orders if the service applies the paging.
        condition.setPageNumber(1);
        condition.setPageSize(10000);
        List<FacepayOrderExportDTO> dtos =  facepayOrderServiceImpl.export(condition);
        // Both the column titles and the rows are encoded as GBK.
        OutputStreamWriter osw = new OutputStreamWriter(outputStream, "GBK");
        BufferedWriter bw = new BufferedWriter(osw);
        try {
            // A header row of ten column titles, ended by a bare carriage return, the same
            // terminator each data row uses.
            bw.append("交易创建时间").append(",")
                    .append("付款时间").append(",")
                    .append("订单号").append(",")
                    .append("订单状态").append(",")
                    .append("支付方式").append(",")
                    .append("订单金额").append(",")
                    .append("优惠金额").append(",")
                    .append("实付金额").append(",")
                    .append("设备号").append(",")
                    .append("微信流水单号").append("\r");
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and must not be shared across threads.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (FacepayOrderExportDTO dto : dtos) {
                // A leading tab on the two times, the order number, the device number and the
                // transaction id keeps spreadsheets from turning them into numbers or dates. A
                // missing time prints "/" and other missing values print empty. toPlainString
                // writes an amount of 1E+1 as 10. The comma before "\r" adds an empty eleventh
                // column.
                bw.append("\t")
                        .append(dto.getOrderTime()==null?"/":sf.format(dto.getOrderTime()))
                        .append(",\t")
                        .append(dto.getOrderPayTime()==null?"/":sf.format(dto.getOrderPayTime()))
                        .append(",\t")
                        .append(dto.getOrderNumber()==null? "":dto.getOrderNumber())
                        .append(",")
                        .append(dto.getStatus()==null? "":PayOrderStatus.ofValue(dto.getStatus()).getName())
                        .append(",")
                        .append(dto.getPayType()==null?"":PayType.getPayType(dto.getPayType()).name)
                        .append(",")
                        .append(dto.getOrderAmount()==null?"":dto.getOrderAmount().toPlainString())
                        .append(",")
                        .append(dto.getDiscountAmount()==null?"":dto.getDiscountAmount().toPlainString())
                        .append(",")
                        .append(dto.getRealPayAmount()==null?"":dto.getRealPayAmount().toPlainString())
                        .append(",\t")
                        .append(dto.getFacilityNumber()==null?"":dto.getFacilityNumber())
                        .append(",\t")
                        .append(dto.getTransactionId()==null?"":dto.getTransactionId())
                        .append(",").append("\r");
            }
        } catch (IOException e) {
            // A write failure is only logged: the client gets whatever had already been flushed,
            // and the method returns normally.
            log.warn("导出错误!", e);
        } finally {
            try {
                // Closing the BufferedWriter flushes its buffer through the GBK writer to the
                // servlet stream; without this close, buffered rows would never be sent.
                bw.close();
                osw.close();
            } catch (IOException e) {
                log.warn("关闭输出流错误!", e);
            }
        }
    }
}
