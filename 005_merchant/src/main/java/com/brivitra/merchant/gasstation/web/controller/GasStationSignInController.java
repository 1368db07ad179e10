/*
 * Serves the /gas-station endpoints for staff shift sign-in, shift records and shift-audit
 * statistics. Every endpoint carries @Login and takes the merchant id from the HttpSession through
 * the inherited getMerchantId, never from the request body. A typical endpoint builds a condition
 * object, calls one of the two injected services and wraps the result with ResponseUtils. Paged
 * endpoints copy the request's page into the condition with PageUtils.copyPage, then report the
 * total from the service's PagingResult. The controller keeps no state of its own beyond the two
 * service references.
 */
package com.brivitra.merchant.gasstation.web.controller;

import com.brivitra.merchant.common.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordExcelCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInRecordCountListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.dto.GasStationStoreUserDTO;
import com.brivitra.merchant.gasstation.mvc.service.GasStationCountService;
import com.brivitra.merchant.gasstation.mvc.service.GasStationSignInService;
import com.brivitra.merchant.gasstation.mvc.service.condition.SignInStatusCondition;
import com.brivitra.merchant.gasstation.mvc.service.dto.ChangeShiftsRecordDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.ChangeShiftsRecordListDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInListDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInRecordCountListDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInRecordTicketDTO;
import com.brivitra.merchant.gasstation.web.request.ChangeShiftsRecordExcelRequest;
import com.brivitra.merchant.gasstation.web.request.ChangeShiftsRecordListRequest;
import com.brivitra.merchant.gasstation.web.request.SignInListRequest;
import com.brivitra.merchant.gasstation.web.request.SignInRecordCountListRequest;
import com.brivitra.merchant.gasstation.web.request.SignInStatusRequest;
import com.brivitra.merchant.gasstation.web.response.ChangeShiftsRecordList;
import com.brivitra.merchant.gasstation.web.response.ChangeShiftsRecordListResponse;
import com.brivitra.merchant.gasstation.web.response.SignInListResponse;
import com.brivitra.merchant.gasstation.web.response.SignInRecordCountListResponse;
import com.brivitra.merchant.gasstation.web.response.SignInRecordTicketResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/gas-station")
@Api(value = "加油站管理", tags = "加油站管理")
@Slf4j
public class GasStationSignInController extends BaseController {

    /**
     * Both services are final and set once through the constructor; sign-in settings and status go
     * to this one, counts, tickets and exports to the count service.
     */
    private final GasStationSignInService gasStationSignInService;

    private final GasStationCountService gasStationCountService;

    /**
     * Constructor injection lets Spring supply both services and keeps the fields final.
     */
    @Autowired
    public GasStationSignInController(GasStationSignInService gasStationSignInService,
            GasStationCountService gasStationCountService) {
        this.gasStationSignInService = gasStationSignInService;
        this.gasStationCountService = gasStationCountService;
    }

    /**
     * 自动续班设置
     */
    @Login
    @RequestMapping(value = "/set-auto-signin", produces = "application/json", method = RequestMethod.POST)
    @ApiImplicitParam(name = "autoSigninStatus", value = "自动续班开关、0:开启,1:关闭", required = true, paramType = "query", dataType = "Long")
    @ApiOperation("自动续班设置")
    public Response autoSignInSetting(HttpSession httpSession,
            @RequestParam("autoSigninStatus") Long autoSigninStatus) {
        // The parameter documentation gives 0 for on and 1 for off; the controller passes the Long
        // through to the service without checking it.
        Long merchantId = this.getMerchantId(httpSession);
        gasStationSignInService.autoSignInSetting(merchantId, autoSigninStatus);
        return ResponseUtils.success();
    }

    /**
     * 上下班签到列表
     */
    @Login
    @RequestMapping(value = "/sign-in-list", produces = "application/json", method = RequestMethod.POST)
    @ApiOperation("上下班签到列表")
    @ResponseBody
    public Response signInList(HttpSession httpSession,
            @RequestBody SignInListRequest request) {
        SignInListCondition condition = new SignInListCondition();
        // Paging fields are copied before the query so the service returns only the requested
        // page.
        PageUtils.copyPage(condition, request.getPage());
        condition.setMerchantId(this.getMerchantId(httpSession));
        SignInListDTO dto = gasStationSignInService.signInList(condition);
        SignInListResponse response = new SignInListResponse();
        // One service call returns both the paged user list and the merchant's auto sign-in flag,
        // which is copied into the response further down.
        PagingResult<GasStationStoreUserDTO> pagingResult = dto.getSignInList();
        // After conversion, the lambda sets status, user id and user name on each element from its
        // source DTO.
        List<SignInListResponse.SignInList> responseList = BeanUtils.convertCollection(
                pagingResult.getItems(),
                SignInListResponse.SignInList.class,
                (item,resp)->{
                    resp.setStatus(item.getStatus());
                    resp.setStoreUserId(item.getStoreUserId());
                    resp.setStoreUserName(item.getStoreUserName());
                });
        // Spring's copyProperties takes the source first, so the client's paging values are copied
        // into a new Page. The total is then taken from the query result.
        Page page = new Page();
        org.springframework.beans.BeanUtils.copyProperties(request.getPage(), page);
        page.setTotalCount(pagingResult.getTotal());

        response.setPage(page);
        response.setAutoSigninStatus(dto.getAutoSignInStatus());
        response.setSigninList(responseList);
        return ResponseUtils.success(response);
    }

    /**
     * 检索用户列表
     */
    @Login
    @RequestMapping(value = "/retrieve-store-users", produces = "application/json", method = RequestMethod.POST)
    @ApiOperation("用户列表")
    @ResponseBody
    public Response storeUsersList(HttpSession httpSession) {

        // This list is not paged; it holds all the store users the service returns for the
        // session's merchant.
        List<GasStationStoreUserDTO> dto = gasStationSignInService
                .storeUsersList(this.getMerchantId(httpSession));
        List<SignInListResponse.SignInList> list=new ArrayList<>();
        // With no users the loop is skipped, and the endpoint still succeeds with an empty list.
        if(dto.size()>0){
            dto.forEach(item->{
                // Only the id and name are filled in; status stays unset in this lookup list.
                SignInListResponse.SignInList signInList=new SignInListResponse.SignInList();
                signInList.setStoreUserId(item.getStoreUserId());
                signInList.setStoreUserName(item.getStoreUserName());
                list.add(signInList);
            });
        }


        return ResponseUtils.success(list);
    }

    /**
     * 上下班签到
     */
    @Login
    @RequestMapping(value = "/change-status", produces = "application/json", method = RequestMethod.POST)
    @ApiOperation("上下班签到")
    @ResponseBody
    public Response changeStatus(HttpSession httpSession,
            @RequestBody SignInStatusRequest request) {
        SignInStatusCondition condition = new SignInStatusCondition();
        // Same-named properties are copied first; merchantId is set afterwards, so the session's
        // value replaces any merchantId copied from the request.
        org.springframework.beans.BeanUtils.copyProperties(request, condition);
        condition.setMerchantId(this.getMerchantId(httpSession));
        gasStationSignInService.signInStatusUpdate(condition);
        return ResponseUtils.success();
    }

    /**
     * 交班统计/交班记录
     */
    @Login
    @RequestMapping(value = "/sign-in-records", produces = "application/json", method = RequestMethod.POST)
    @ApiOperation("交班记录统计")
    @ResponseBody
    public Response signInRecordCount(HttpSession httpSession,
            @RequestBody SignInRecordCountListRequest request) {
        SignInRecordCountListCondition condition = new SignInRecordCountListCondition();
        // The order is filters, then paging, then merchantId, so the session merchant overrides
        // anything the first two copies put there.
        org.springframework.beans.BeanUtils.copyProperties(request, condition);
        PageUtils.copyPage(condition, request.getPage());
        condition.setMerchantId(this.getMerchantId(httpSession));
        PagingResult<SignInRecordCountListDTO> pagingResult = gasStationCountService
                .signInRecordCountList(condition);
        List<SignInRecordCountListResponse> responseList = BeanUtils.convertCollection(
                pagingResult.getItems(),
                SignInRecordCountListResponse.class,
                (dto, response) -> {
                    // The DTO's signInRecordId is exposed as id. This matches the id parameter of
                    // signInRecordTicket, which is documented as the shift record statistics id.
                    response.setId(dto.getSignInRecordId());
                }
        );
        // successPage combines the client's page, the result's paging totals and the converted
        // list, which goes under the key signinRecordList.
        return ResponseUtils
                .successPage(request.getPage(), pagingResult, "signinRecordList", responseList);
    }

    /**
     * 下载小票
     */
    @Login
    @RequestMapping(value = "/download-tickets", produces = "application/json", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation("交班小票")
    @ApiImplicitParam(name = "id", value = "交班记录统计Id", dataType = "Long")
    public Response signInRecordTicket(HttpSession httpSession,
            @RequestParam("id") Long id) {
        Long merchantId = this.getMerchantId(httpSession);
        // Both the session merchant and the record id go to the service; the ticket DTO is then
        // copied field by field into the response.
        SignInRecordTicketDTO dto = gasStationCountService.signInRecordTicket(merchantId, id);
        SignInRecordTicketResponse response = new SignInRecordTicketResponse();
        org.springframework.beans.BeanUtils.copyProperties(dto, response);
        return ResponseUtils.success(response);
    }

    /**
     * 班结设置查询
     */
    @Login
    @RequestMapping(value = "/retrieve-signin-audit-date", produces = "application/json", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation("班结设置查询")
    public Response changeShiftsRecordQuery(HttpSession httpSession) {
        // Returns the stored shift-audit start date as the service formats it, as a plain string.
        String beginDate = gasStationSignInService.changeShiftsRecordQuery(this.getMerchantId(httpSession));
        return ResponseUtils.success(beginDate);

    }

    /**
     * 班结
     */
    @Login
    @RequestMapping(value = "/set-signin-audit-date", produces = "application/json", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation("班结")
    @ApiImplicitParam(name = "beginDate", value = "班结开始时间", dataType = "String")
    public Response changeShiftsRecordSetting(HttpSession httpSession,
            @RequestParam(value ="beginDate") String beginDate
    ) {
        // beginDate is passed on as the raw string; the controller neither parses nor validates
        // it.
        gasStationSignInService
                .changeShiftsRecordSetting(this.getMerchantId(httpSession), beginDate);
        return ResponseUtils.success();

    }

    /**
     * 班结统计列表查询
     */
    @Login
    @RequestMapping(value = "/signin-audit-records", produces = "application/json", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation("班结统计列表查询")
    public Response changeShiftsRecordList(HttpSession httpSession,
            @RequestBody ChangeShiftsRecordListRequest request) {
        Long merchantId = this.getMerchantId(httpSession);
        //查询参数
        ChangeShiftsRecordListCondition condition = new ChangeShiftsRecordListCondition();
        // Request times have minute precision, so the end gets :59 and the start :00. For example,
        // 18:30 becomes 18:30:59 and 08:00 becomes 08:00:00, which includes the whole last minute.
        // Null or blank values pass through unchanged.
        condition.setEndDate(StringUtils.isNotBlank(request.getOrderEndDate())?request.getOrderEndDate()+":59":request.getOrderEndDate());
        condition.setStartDate(StringUtils.isNotBlank(request.getOrderStartDate())? request.getOrderStartDate()+":00": request.getOrderStartDate());
        condition.setMerchantId(merchantId);
        // The request calls this field payEntryType and the condition calls it payEntry, so it is
        // set by hand instead of copied.
        condition.setPayEntry(request.getPayEntryType());
        condition.setQueryType(request.getQueryType());
        PageUtils.copyPage(condition, request.getPage());
        // One call returns both the paged audit rows and a single totals record.
        ChangeShiftsRecordListDTO dto = gasStationCountService.changeShiftsRecordList(condition);
        ChangeShiftsRecordListResponse response = new ChangeShiftsRecordListResponse();
        //列表查询
        PagingResult<ChangeShiftsRecordDTO> pagingResult = dto
                .getRecordDTOList();
        // The mapping lambda is empty, so each row relies only on convertCollection's own
        // conversion.
        List<ChangeShiftsRecordList> responseList = BeanUtils.convertCollection(
                pagingResult.getItems(),
                ChangeShiftsRecordList.class,
                (item, resp) -> {}
        );
        //分页
        Page page = new Page();
        // The page echoes the client's paging values, and its total count comes from the query.
        org.springframework.beans.BeanUtils.copyProperties(request.getPage(), page);
        page.setTotalCount(pagingResult.getTotal());
        //对象
        ChangeShiftsRecordList shiftsRecordList = new ChangeShiftsRecordList();
        // The totals DTO is copied into the same ChangeShiftsRecordList type as the rows, so the
        // totals line has the same columns.
        org.springframework.beans.BeanUtils.copyProperties(dto.getRecordDTO(), shiftsRecordList);
        response.setPage(page);

        // The response nests the totals and the row list under signinAuditObj, as total and
        // signinAuditRecords.
        ChangeShiftsRecordListResponse.SignInAuditObj obj = new ChangeShiftsRecordListResponse.SignInAuditObj();
        obj.setTotal(shiftsRecordList);
        obj.setSigninAuditRecords(responseList);
        response.setSigninAuditObj(obj);
        return ResponseUtils.success(response);

    }

    /**
     * 班结统计表Excel下载
     */
    @Login
    @RequestMapping(value = "/download-signin-audit", produces = "application/json")
    @ResponseBody
    @ApiOperation("班结Excel下载")
    public void downloadExcel(HttpSession httpSession, HttpServletResponse response,
            ChangeShiftsRecordExcelRequest request) throws Exception {
        //1、设置响应，输出流
        OutputStream out = response.getOutputStream();
        //2、设置查询参数对象
        ChangeShiftsRecordExcelCondition condition = new ChangeShiftsRecordExcelCondition();
        // The request has no @RequestBody, so it is bound from query or form parameters. After the
        // bulk copy, merchantId, payEntry and the two dates are overwritten, because the session,
        // a different name and the seconds suffix apply to them.
        org.springframework.beans.BeanUtils.copyProperties(request, condition);
        condition.setMerchantId(this.getMerchantId(httpSession));
        condition.setPayEntry(request.getPayEntryType());
        // The dates get the same :59 and :00 padding as the list endpoint, so the export covers
        // the same time range as the on-screen list.
        condition.setEndDate(StringUtils.isNotBlank(request.getOrderEndDate())?request.getOrderEndDate()+":59":request.getOrderEndDate());
        condition.setStartDate(StringUtils.isNotBlank(request.getOrderStartDate())? request.getOrderStartDate()+":00": request.getOrderStartDate());
        //3、处理文件名称
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is BJ followed by a 14-digit timestamp. It is all ASCII, so URL encoding leaves
        // it unchanged.
        String fileName = "BJ" + sdf.format(new Date());
        fileName = URLEncoder.encode(fileName, "UTF-8");
        //4、设置响应数据格式
        response.setHeader("Content-Type", "application/force-download");
        // The file is offered as an attachment with a .csv extension added to the timestamped
        // name.
        response.setHeader("Content-disposition",
                String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        // setContentType replaces the Content-Type header set just above, so application/csv with
        // UTF-8 is what gets sent. All headers are set before the service writes to out, because
        // they can no longer change once the stream commits the response.
        response.setContentType("application/csv;charset=utf-8");
        //5.调用写文件操作
        gasStationCountService.changeShiftsRecordExcel(condition, out);
    }
}
