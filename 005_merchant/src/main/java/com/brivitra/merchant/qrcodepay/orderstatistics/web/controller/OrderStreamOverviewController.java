/*
 * Spring REST controller under /order-stream that feeds a dashboard with totals, a line chart and
 * a pie chart, each in a merchant and a store variant. All six handlers follow the same steps:
 * copy the request body onto an OrderStreamConversionCondition, set the merchant user id from the
 * session, call the matching OrderStreamQuery method, and wrap the result in a success response.
 * Each pair differs only in the query method called and the permission code. A null single result
 * becomes an empty response object rather than an error. Line-chart data goes through conversion;
 * pie-chart lists go through the shared collection converter.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.PieChartDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.OrderStreamQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.OrderStreamConversionCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.LineChartDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.LineChartRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderStreamCountRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.PieChartRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.LineChartResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderStreamCountResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.PieChartResponse;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/order-stream")
public class OrderStreamOverviewController extends BaseController {

    /**
     * The only data source here, shared by all six handlers.
     */
    @Autowired
    private OrderStreamQuery orderStreamQuery;

    /**
     * 流水统计总数统计  商户
     * @param httpSession
     * @param orderCountRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchant/order-count", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22101")
    public Response merchantOrderCount(HttpSession httpSession, @RequestBody OrderStreamCountRequest orderCountRequest) throws Exception{

        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();

        BeanUtils.copyProperties(orderCountRequest, orderStreamConversionCondition);

        // Applied after the copy so the session user id overrides any value supplied in the body.
        orderStreamConversionCondition.setMerchantUserId(getUserId(httpSession));

        OrderStreamCountDTO orderStreamCountDTO = orderStreamQuery.merchantOrderCount(orderStreamConversionCondition);

        OrderStreamCountResponse orderStreamCountResponse = new OrderStreamCountResponse();

        // With a null DTO the empty response object is still returned, so the client always gets
        // the same shape.
        if(orderStreamCountDTO != null){
            BeanUtils.copyProperties(orderStreamCountDTO, orderStreamCountResponse);
        }

        return ResponseUtils.success(orderStreamCountResponse);
    }

    /**
     * 流水统计总数统计  门店
     * @param httpSession
     * @param orderCountRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store/order-count", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22201")
    public Response storeOrderCount(HttpSession httpSession, @RequestBody OrderStreamCountRequest orderCountRequest) throws Exception{

        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();

        BeanUtils.copyProperties(orderCountRequest, orderStreamConversionCondition);

        // The store variant is also keyed by the session user id; any narrowing to a store comes
        // from the copied request fields or inside storeOrderCount.
        orderStreamConversionCondition.setMerchantUserId(getUserId(httpSession));

        OrderStreamCountDTO orderStreamCountDTO = orderStreamQuery.storeOrderCount(orderStreamConversionCondition);

        OrderStreamCountResponse orderStreamCountResponse = new OrderStreamCountResponse();

        if(orderStreamCountDTO != null){
            BeanUtils.copyProperties(orderStreamCountDTO, orderStreamCountResponse);
        }

        return ResponseUtils.success(orderStreamCountResponse);
    }

    /**
     * 流水总计  商户
     * @param httpSession
     * @param lineChartRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchant/line-chart", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22102")
    public Response merchantLineChart(HttpSession httpSession, @RequestBody LineChartRequest lineChartRequest) throws Exception{
        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();

        BeanUtils.copyProperties(lineChartRequest, orderStreamConversionCondition);

        orderStreamConversionCondition.setMerchantUserId(getUserId(httpSession));

        // A single DTO is returned; conversion handles a null result.
        LineChartDTO lineChartDTO = orderStreamQuery.merchantLineChart(orderStreamConversionCondition);

        // Mapped explicitly by conversion rather than by BeanUtils.copyProperties.
        LineChartResponse lineChartResponse = conversion(lineChartDTO);

        return ResponseUtils.success(lineChartResponse);
    }

    /**
     * 流水总计  门店
     * @param httpSession
     * @param lineChartRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store/line-chart", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22202")
    public Response storeLineChart(HttpSession httpSession, @RequestBody LineChartRequest lineChartRequest) throws Exception{
        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();

        BeanUtils.copyProperties(lineChartRequest, orderStreamConversionCondition);

        orderStreamConversionCondition.setMerchantUserId(getUserId(httpSession));

        // Same as merchantLineChart except for the query method and the 22202 permission.
        LineChartDTO lineChartDTO = orderStreamQuery.storeLineChart(orderStreamConversionCondition);

        LineChartResponse lineChartResponse = conversion(lineChartDTO);

        return ResponseUtils.success(lineChartResponse);
    }

    /**
     * 流水类型  商户
     * @param httpSession
     * @param pieChartRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchant/pie-chart", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22103")
    public Response merchantPieChart(HttpSession httpSession, @RequestBody PieChartRequest pieChartRequest) throws Exception{
        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();

        BeanUtils.copyProperties(pieChartRequest, orderStreamConversionCondition);

        orderStreamConversionCondition.setMerchantUserId(getUserId(httpSession));

        // A list of slices; an empty list simply yields an empty response list.
        List<PieChartDTO> pieChartDTO = orderStreamQuery.merchantPieChart(orderStreamConversionCondition);

        // The empty callback means each slice is a plain field-for-field conversion.
        List<PieChartResponse> respList = com.brivitra.merchant.common.BeanUtils.convertCollection(pieChartDTO, PieChartResponse.class,
                (pieChartDTO1, pieChartResponse) -> {

                });
        return ResponseUtils.success(respList);
    }

    /**
     * 流水类型  门店
     * @param httpSession
     * @param pieChartRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store/pie-chart", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22203")
    public Response storePieChart(HttpSession httpSession, @RequestBody PieChartRequest pieChartRequest) throws Exception{
        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();

        BeanUtils.copyProperties(pieChartRequest, orderStreamConversionCondition);

        orderStreamConversionCondition.setMerchantUserId(getUserId(httpSession));

        // Store-level counterpart of merchantPieChart, sharing its condition building and
        // conversion.
        List<PieChartDTO> pieChartDTO = orderStreamQuery.storePieChart(orderStreamConversionCondition);

        // Same plain conversion as the merchant variant.
        List<PieChartResponse> respList = com.brivitra.merchant.common.BeanUtils.convertCollection(pieChartDTO, PieChartResponse.class,
                (pieChartDTO1, pieChartResponse) -> {

                });
        return ResponseUtils.success(respList);
    }

    /**
     * A public helper without a request mapping, used by both line-chart handlers. It copies eight
     * fields by name, so a field added to the DTO reaches the client only if a line is added here.
     * A null DTO yields a response with every field unset.
     */
    public LineChartResponse conversion(LineChartDTO lineChartDTO){
        LineChartResponse lineChartResponse = new LineChartResponse();
        if(lineChartDTO != null){
            lineChartResponse.setIncomeAmount(lineChartDTO.getIncomeAmount());
            lineChartResponse.setOrderAmount(lineChartDTO.getOrderAmount());
            lineChartResponse.setCustomerPay(lineChartDTO.getCustomerPay());
            lineChartResponse.setOrderTotal(lineChartDTO.getOrderTotal());
            lineChartResponse.setDiscountedPrice(lineChartDTO.getDiscountedPrice());
            lineChartResponse.setRefundAmount(lineChartDTO.getRefundAmount());
            lineChartResponse.setRefundOrderTotal(lineChartDTO.getRefundOrderTotal());
            // The date-time value is passed through as the DTO holds it, with no formatting here.
            lineChartResponse.setDateTime(lineChartDTO.getDateTime());
        }
        return lineChartResponse;
    }
}
