/*
 * Serves three POST endpoints under /aliauth that freeze, unfreeze and query Alipay
 * fund-authorisation operations for a merchant. Each handler runs the base-class checks, resolves
 * the merchant user through ApplicationQuery from the appid, org, merchant and openid fields, then
 * calls AliPayFundAuthApplication and copies the result into a response with code "0". Amounts
 * arrive and leave as integers in hundredths but go to the application layer as BigDecimal values
 * divided by 100. The two nested enums map upstream status and operation-type names to numeric
 * string codes, and epoch-millisecond timestamps are reformatted as date-time strings.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.AliPayFundAuthApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliFundAuthOperationDetailQueryCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FreezeAliPayFundAuthCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.UnfreezeAliPayFundAuthCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationThawThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliFundAuthOperationDetailQueryResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliPayFundAuthFreezeResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliPayFundAuthUnfreezeResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.AlipayfundauthsQuery;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.OrderNumberUniquenessException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.PayAmountIsZeroException;
import com.brivitra.merchant.qrcodepay.pay.web.request.FreezeRequest;
import com.brivitra.merchant.qrcodepay.pay.web.request.OperationQueryRequest;
import com.brivitra.merchant.qrcodepay.pay.web.request.UnfreezeRequest;
import com.brivitra.merchant.qrcodepay.pay.web.response.FreezeResponse;
import com.brivitra.merchant.qrcodepay.pay.web.response.OperationQueryResponse;
import com.brivitra.merchant.qrcodepay.pay.web.response.UnfreezeResponse;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;

import java.math.BigDecimal;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/aliauth")
public class AliFundAuthController extends BaseController{

    /**
     * Looked up by out_auth_order_no in freeze, to refuse a second freeze that reuses the same
     * order number.
     */
    @Autowired
    private OrderAuthorizationPayThirdRepository orderAuthorizationPayThirdRepository;
    /**
     * Used the same way by unfreeze, against existing thaw records.
     */
    @Autowired
    private OrderAuthorizationThawThirdRepository orderAuthorizationThawThirdRepository;

    /**
     * Resolves the merchant user id that goes into every application command below.
     */
    @Autowired
    private ApplicationQuery applicationQuery;

    @Autowired
    private AlipayfundauthsQuery alipayfundauthsQuery;

    /**
     * Performs the freeze, unfreeze and detail-query calls; its results feed every response built
     * in this class.
     */
    @Autowired
    private AliPayFundAuthApplication aliPayFundAuthApplication;

    /**
     * 冻结预下单接口
     */
    @RequestMapping(value = "/freeze", produces = "application/json", method = RequestMethod.POST)
    @ResponseBody
    public Response freeze(HttpServletRequest httpServletRequest, @Valid FreezeRequest freezeRequest,
                        BindingResult result){
        // Both base-class checks run first, ahead of the duplicate lookup and the upstream call.
        releaseError(result);
        checkRequest(httpServletRequest);

        // An existing pay record with this out_auth_order_no means the number was already used, so
        // the request fails with OrderNumberUniquenessException before any upstream call.
        OrderAuthorizationPayThird orderAuthorizationPayThird = orderAuthorizationPayThirdRepository.infoByOutTradeNo(new OutTradeNo(freezeRequest.getOut_auth_order_no()));
        if (orderAuthorizationPayThird != null) {
            throw new OrderNumberUniquenessException();
        }
        // equals(0) compares against the boxed Integer 0, so a zero amount of that type is
        // rejected with PayAmountIsZeroException.
        if(freezeRequest.getFreeze_amount().equals(0)){
            throw new PayAmountIsZeroException();
        }
        // The five identifying fields select the merchant user whose id goes into the freeze
        // command.
        OpenApplicationUserInfoCondition openApplicationUserInfoCondition = new OpenApplicationUserInfoCondition(freezeRequest.getAppid(),
                freezeRequest.getOrg_id(),freezeRequest.getMerchant_no(),freezeRequest.getOut_merchant_no(),freezeRequest.getOpenid());
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(openApplicationUserInfoCondition);
        // The amount is read through intValue() and divided by 100, e.g. 1234 becomes 12.34;
        // dividing by 100 always terminates, so the unscaled divide cannot throw. Auth code, zim
        // id and terminal params pass through unchanged.
        AliPayFundAuthFreezeResult aliPayFundAuthFreezeResult = aliPayFundAuthApplication.aliPayFundAuthFreezeApi(new Appid(freezeRequest.getAppid()),new OutTradeNo(freezeRequest.getOut_auth_order_no()),
                new FreezeAliPayFundAuthCommand(openApplicationUserInfoDTO.getMerchantUserId(),
                        new BigDecimal(freezeRequest.getFreeze_amount().intValue()).divide(new BigDecimal(100)),freezeRequest.getAuth_code(),null,4,freezeRequest.getZim_id(),freezeRequest.getTerminal_params()));
        FreezeResponse freezeResponse = new FreezeResponse();
        // Code "0" marks success; any failure above leaves the method by exception instead.
        freezeResponse.setCode("0");
        freezeResponse.setAli_auth_order_no(aliPayFundAuthFreezeResult.getAliAuthOrderNum());
        freezeResponse.setAli_operation_no(aliPayFundAuthFreezeResult.getAliOperationNum());
        freezeResponse.setAuth_order_no(aliPayFundAuthFreezeResult.getOutAuthOrderNum());
        freezeResponse.setOperation_no(aliPayFundAuthFreezeResult.getOutOperationNum());
        // The upstream amount string is parsed, multiplied by 100 and truncated by intValue(),
        // turning "12.34" back into "1234"; digits beyond two decimals are dropped.
        freezeResponse.setFreeze_amount(String.valueOf(new BigDecimal(aliPayFundAuthFreezeResult.getFreezeAmount()).multiply(new BigDecimal(100)).intValue()));
        // Unrecognised status names fall back to UNKNOWN, code "3".
        freezeResponse.setStatus(FreezeStatus.getByName(aliPayFundAuthFreezeResult.getStatus()).code);
        freezeResponse.setPayer_logon_id(aliPayFundAuthFreezeResult.getPayerLogonId());
        freezeResponse.setPayer_user_id(aliPayFundAuthFreezeResult.getPayerUserId());
        // The fund auth time is taken as epoch milliseconds and formatted only when present, in
        // the JVM default time zone; otherwise fund_auth_time stays unset.
        if(aliPayFundAuthFreezeResult.getFundAuthTime()!=null){
            freezeResponse.setFund_auth_time(DateFormatUtils.format(new Date(Long.parseLong(aliPayFundAuthFreezeResult.getFundAuthTime())),"yyyy-MM-dd HH:mm:ss"));
        }
        // Echoes the caller's own out_auth_order_no rather than a value from the result.
        freezeResponse.setOut_auth_order_no(freezeRequest.getOut_auth_order_no());
        return freezeResponse;
    }

    /**
     * 解冻接口
     */
    @RequestMapping(value = "/unfreeze", produces = "application/json", method = RequestMethod.POST)
    @ResponseBody
    public Response unfreeze(HttpServletRequest httpServletRequest, @Valid UnfreezeRequest unfreezeRequest,
                          BindingResult result){
        // Same order as freeze: base checks first, then the duplicate lookup.
        releaseError(result);
        checkRequest(httpServletRequest);

        // An existing thaw record for this out_auth_order_no blocks a repeat unfreeze with the
        // same number.
        OrderAuthorizationThawThird orderAuthorizationThawThird = orderAuthorizationThawThirdRepository.infoByOutTradeNo(new OutTradeNo(unfreezeRequest.getOut_auth_order_no()));
        if (orderAuthorizationThawThird != null) {
            throw new OrderNumberUniquenessException();
        }
        // A zero amount fails here with BaseException code 080000 rather than
        // PayAmountIsZeroException.
        if(unfreezeRequest.getUnfreeze_amount().equals(0)){
            throw new BaseException("080000","解冻金额不能为0");
        }
        OpenApplicationUserInfoCondition openApplicationUserInfoCondition = new OpenApplicationUserInfoCondition(unfreezeRequest.getAppid(),
                unfreezeRequest.getOrg_id(),unfreezeRequest.getMerchant_no(),unfreezeRequest.getOut_merchant_no(),unfreezeRequest.getOpenid());
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(openApplicationUserInfoCondition);
        // The command carries the merchant user id, the caller's auth_order_no and the amount
        // divided by 100, e.g. 500 becomes 5.
        AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreezeResult = aliPayFundAuthApplication.aliPayFundAuthUnfreezeApi(new Appid(unfreezeRequest.getAppid()),new OutTradeNo(unfreezeRequest.getOut_auth_order_no()),
                new UnfreezeAliPayFundAuthCommand(openApplicationUserInfoDTO.getMerchantUserId(),unfreezeRequest.getAuth_order_no(),new BigDecimal(unfreezeRequest.getUnfreeze_amount().intValue()).divide(new BigDecimal(100))));
        UnfreezeResponse unfreezeResponse = new UnfreezeResponse();
        unfreezeResponse.setCode("0");
        unfreezeResponse.setAli_auth_order_no(aliPayFundAuthUnfreezeResult.getAliAuthOrderNum());
        unfreezeResponse.setAli_operation_no(aliPayFundAuthUnfreezeResult.getAliOperationNum());
        unfreezeResponse.setAuth_order_no(aliPayFundAuthUnfreezeResult.getOutAuthOrderNum());
        unfreezeResponse.setOperation_no(aliPayFundAuthUnfreezeResult.getOutOperationNum());
        // Converted back to hundredths the same way as the freeze amount, truncating through
        // intValue().
        unfreezeResponse.setUnfreeze_amount(String.valueOf(new BigDecimal(aliPayFundAuthUnfreezeResult.getUnfreezeAmount()).multiply(new BigDecimal(100)).intValue()));
        unfreezeResponse.setStatus(FreezeStatus.getByName(aliPayFundAuthUnfreezeResult.getStatus()).code);
        // Formatted from epoch milliseconds only when the upstream trans time is present;
        // otherwise ali_trans_time stays unset.
        if(aliPayFundAuthUnfreezeResult.getAliTransTime()!=null){
            unfreezeResponse.setAli_trans_time(DateFormatUtils.format(new Date(Long.parseLong(aliPayFundAuthUnfreezeResult.getAliTransTime())),"yyyy-MM-dd HH:mm:ss"));
        }
        unfreezeResponse.setOut_auth_order_no(unfreezeRequest.getOut_auth_order_no());
        return unfreezeResponse;
    }

    /**
     * 支付宝资金授权冻结操作详情查询
     */
    @RequestMapping(value = "/query", produces = "application/json", method = RequestMethod.POST)
    @ResponseBody
    public Response query(HttpServletRequest httpServletRequest, @Valid OperationQueryRequest operationQueryRequest,
                             BindingResult result){
        releaseError(result);
        checkRequest(httpServletRequest);

        // The merchant user is resolved before the identifier check below, so this lookup runs
        // even for requests that check then rejects.
        OpenApplicationUserInfoCondition openApplicationUserInfoCondition = new OpenApplicationUserInfoCondition(operationQueryRequest.getAppid(),
                operationQueryRequest.getOrg_id(),operationQueryRequest.getMerchant_no(),operationQueryRequest.getOut_merchant_no(),operationQueryRequest.getOpenid());
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = applicationQuery.fromOpenApplicationUserInfo(openApplicationUserInfoCondition);
        // At least one of operation_no and out_auth_order_no must be non-null and non-empty; only
        // when both are missing or empty is ParameterException thrown.
        if (( operationQueryRequest.getOperation_no() == null || "".equals( operationQueryRequest.getOperation_no()))
                && (operationQueryRequest.getOut_auth_order_no() == null || "".equals(operationQueryRequest.getOut_auth_order_no()))
        )
        {
            throw new ParameterException("商户授权操作流水号与外部订单号中必须传一个");
        }
        // No duplicate check is made here; out_auth_order_no goes in as a plain string, while
        // operation_no and operation_type travel inside the command.
        AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQueryResult = aliPayFundAuthApplication.aliFundAuthOperationDetailQuery(new Appid(operationQueryRequest.getAppid()),operationQueryRequest.getOut_auth_order_no(),
                new AliFundAuthOperationDetailQueryCommand(openApplicationUserInfoDTO.getMerchantUserId(),operationQueryRequest.getOperation_no(),operationQueryRequest.getOperation_type()));
        OperationQueryResponse operationQueryResponse = new OperationQueryResponse();
        operationQueryResponse.setCode("0");
        operationQueryResponse.setAli_auth_order_no(aliFundAuthOperationDetailQueryResult.getAliAuthOrderNum());
        operationQueryResponse.setAli_operation_no(aliFundAuthOperationDetailQueryResult.getAliAuthOperationNum());
        operationQueryResponse.setAuth_order_no(aliFundAuthOperationDetailQueryResult.getOutAuthOrderNum());
        operationQueryResponse.setOperation_no(aliFundAuthOperationDetailQueryResult.getOutAuthOperationNum());
        // Each amount field is scaled by 100 and truncated to int, e.g. a rest amount of "7.50"
        // becomes "750".
        operationQueryResponse.setFreeze_amount(String.valueOf(new BigDecimal(aliFundAuthOperationDetailQueryResult.getFreezeAmount()).multiply(new BigDecimal(100)).intValue()));
        operationQueryResponse.setAmount(String.valueOf(new BigDecimal(aliFundAuthOperationDetailQueryResult.getAmount()).multiply(new BigDecimal(100)).intValue())); //解冻的金额
        operationQueryResponse.setRest_amount(String.valueOf(new BigDecimal(aliFundAuthOperationDetailQueryResult.getRestAmount()).multiply(new BigDecimal(100)).intValue())); //本次操作的剩余授权金额
        // Only pay_amount is guarded for null; when absent the field is left unset.
        if(aliFundAuthOperationDetailQueryResult.getPayAmount()!=null){
            operationQueryResponse.setPay_amount(String.valueOf(new BigDecimal(aliFundAuthOperationDetailQueryResult.getPayAmount()).multiply(new BigDecimal(100)).intValue()));//此次操作的请求金额，当status为UNKNOWN时，此字段不返回
        }
        operationQueryResponse.setExtra_param(aliFundAuthOperationDetailQueryResult.getExtraParam());
        // FREEZE, UNFREEZE and PAY map to "0", "1" and "2"; any other name maps to UNKNOWN, code
        // "3".
        operationQueryResponse.setOperation_type(OperationType.getByName(aliFundAuthOperationDetailQueryResult.getOperationType()).code);//预授权操作的类型
        operationQueryResponse.setOrder_title(aliFundAuthOperationDetailQueryResult.getOrderTitle());
        if(aliFundAuthOperationDetailQueryResult.getAliTransTime()!=null){
            operationQueryResponse.setAli_trans_time(DateFormatUtils.format(new Date(Long.parseLong(aliFundAuthOperationDetailQueryResult.getAliTransTime())),"yyyy-MM-dd HH:mm:ss"));
        }
        operationQueryResponse.setPayer_logon_id(aliFundAuthOperationDetailQueryResult.getPayerLogonId());
        operationQueryResponse.setPayer_user_id(aliFundAuthOperationDetailQueryResult.getPayerUserId());
        operationQueryResponse.setRemark(aliFundAuthOperationDetailQueryResult.getRemark());
        // Uses the same FreezeStatus mapping as the freeze and unfreeze responses.
        operationQueryResponse.setStatus(FreezeStatus.getByName(aliFundAuthOperationDetailQueryResult.getStatus()).code);
        // Create time, like trans time, is epoch milliseconds formatted only when present.
        if(aliFundAuthOperationDetailQueryResult.getAliCreateTime()!=null){
            operationQueryResponse.setAli_create_time(DateFormatUtils.format(new Date(Long.parseLong(aliFundAuthOperationDetailQueryResult.getAliCreateTime())),"yyyy-MM-dd HH:mm:ss"));
        }
        // Unlike the other two handlers, the order number comes from the query result, not from
        // the request.
        operationQueryResponse.setOut_auth_order_no(aliFundAuthOperationDetailQueryResult.getOutTradeNo());
        return operationQueryResponse;
    }

    //预授权冻结状态
    public enum FreezeStatus {
        /**
         * Maps upstream status names to the numeric string codes placed in the status field of
         * every response here.
         */
        INIT("INIT","0"),
        SUCCESS("SUCCESS","1"),
        CLOSED("CLOSED","2"),
        UNKNOWN("UNKNOWN","3");

        /**
         * name is matched exactly against the upstream string; code is what the client receives.
         */
        private String name;
        private String code;

        private FreezeStatus(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose name equals the
         * argument; a null argument matches nothing, since equals(null) is false.
         */
        public static FreezeStatus getByName(String name) {
            for (FreezeStatus payway : FreezeStatus.values()) {
                if (payway.name.equals(name)) {
                    return payway;
                }
            }
            // With no match the result falls back to UNKNOWN, so callers never get null; e.g.
            // "FINISHED" yields code "3".
            return UNKNOWN;
        }
    }

    /**
     * Mirrors FreezeStatus for the operation_type field of query responses, with the same
     * exact-match lookup.
     */
    public enum OperationType {
        FREEZE("FREEZE","0"),
        UNFREEZE("UNFREEZE","1"),
        PAY("PAY","2"),
        UNKNOWN("UNKNOWN","3");

        private String name;
        private String code;

        private OperationType(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public static OperationType getByName(String name) {
            for (OperationType payway : OperationType.values()) {
                if (payway.name.equals(name)) {
                    return payway;
                }
            }
            // Unmatched or null names yield UNKNOWN, so getByName never returns null.
            return UNKNOWN;
        }
    }

}
