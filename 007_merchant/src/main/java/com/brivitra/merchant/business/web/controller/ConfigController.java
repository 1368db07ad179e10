/*
 * Builds the app's configuration snapshot for the logged-in merchant user. The snapshot covers
 * ticketing settings, pay entry and pay status lists, member order statuses, coupon and
 * stored-card availability, and the invoice setting. The code gathers a ConfigDTO, copies it onto
 * a ConfigResponse, then fills the remaining fields on the response one by one. The merchant user
 * id is looked up from the "token" header each time it is needed.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.member.basic.dao.model.InMbrConfig;
import com.brivitra.member.basic.ddd.query.MbrConfigQuery;
import com.brivitra.member.basic.ddd.query.MerchantUserInfoQuery;
import com.brivitra.user.query.dto.UserInfoDTO;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderStatus;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentInfoDTO;
import com.brivitra.merchant.business.ddd.query.ConfigTicketingQuery;
import com.brivitra.merchant.business.ddd.query.MerchantComponentQuery;
import com.brivitra.merchant.business.ddd.query.dto.ConfigDTO;
import com.brivitra.merchant.business.web.response.ConfigResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayStatusDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.OrderBasicInfoQuery;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/config")
public class ConfigController extends BaseController {

    @Autowired
    private ConfigTicketingQuery configTicketingQuery;
    @Autowired
    private OrderBasicInfoQuery orderBasicInfoQuery;
    @Autowired
    private MerchantComponentQuery merchantComponentQuery;
    @Autowired
    private MbrConfigQuery mbrConfigQuery;
    @Autowired
    private MerchantUserInfoQuery merchantUserInfoQuery;

    @RequestMapping(value = "/ticketing/info", produces = "application/json")
    @ResponseBody
    @Token
    public Response configTicketingInfo (HttpServletRequest request) {
        UserInfoDTO user = merchantUserInfoQuery.queryUserInfo(this.getMerchantUserID(request.getHeader("token")));
        // The ConfigDTO is the base of the response, so its pay fields must be set before the copy
        // below or they would not reach the response.
        ConfigDTO configDTO = configTicketingQuery.configTicketingInfo(this.getMerchantUserID(request.getHeader("token")));
        List<OpenPayEnterDTO> applyPayChannelDtos = orderBasicInfoQuery.selectPayEntry();
        List<OpenPayStatusDTO> openPayStatusDTOS = orderBasicInfoQuery.selectPayStatus();
        configDTO.setConfigPayCompleteStatus(openPayStatusDTOS);
        configDTO.setConfigPayEnter(applyPayChannelDtos);
        ConfigResponse configResponse = new ConfigResponse();
        // Spring's copyProperties copies matching properties from the DTO, and fields set on the
        // response afterwards are not touched by it.
        BeanUtils.copyProperties(configDTO, configResponse);
        // Every MbrOrderStatus constant becomes one name/value pair, in declaration order.
        List<OpenPayStatusDTO> mbrOrderStatusList = Stream.of(MbrOrderStatus.values()).map(i -> new OpenPayStatusDTO(i.name, i.value)).collect(Collectors.toList());
        configResponse.setMbrOrderStatuses(mbrOrderStatusList);
        MerchantComponentInfoDTO component = merchantComponentQuery.getComponentById(695L);
        // Coupons are flagged 1 when a component exists for the fixed id 695, else 0.
        configResponse.setCanUseCoupon(component==null ? 0:1);
        this.setStoredFuncStatus(user, configResponse);
        // The invoice value is passed through exactly as returned, null included.
        Integer invoice = configTicketingQuery.invoiceConfigQuery(this.getMerchantUserID(request.getHeader("token")));
        configResponse.setInvoice(invoice);
        return ResponseUtils.success(configResponse);
    }

    /**
     * Sets canUseStoredCard from the merchant's member configuration; with no configuration row,
     * the response keeps whatever the property copy left there.
     */
    private void setStoredFuncStatus(UserInfoDTO user, ConfigResponse configResponse) {
        InMbrConfig inMbrConfig = mbrConfigQuery.queryByMerchantId(user.getMerchantId());
        if(null != inMbrConfig){
            configResponse.setCanUseStoredCard(inMbrConfig.getStoredFunc());
        }
    }

}
