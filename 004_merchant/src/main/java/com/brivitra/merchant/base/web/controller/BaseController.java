/*
 * Shared checks for the controllers that subclass this one: the first validation error, a store
 * lookup that turns a store code and/or an API store id into the internal store id for a merchant,
 * and the request's version parameter. Every failed check throws a ParameterException.
 * ControllerExceptionHandler turns that exception into a response carrying its error code and
 * message.
 */
package com.brivitra.merchant.base.web.controller;

import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivitra.merchant.business.ddd.dal.dto.StoreInfoDTO;
import com.brivitra.merchant.business.ddd.query.StoreQuery;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

public class BaseController {

    @Autowired
    private StoreQuery storeQuery;

    /***
     *验证请求参数
     * @param bindingResult
     * @throws ParameterException
     */
    protected void releaseError(BindingResult bindingResult) throws ParameterException {
        if (bindingResult.hasErrors()) {
            // Only the first error is reported, so a request with several invalid fields shows one
            // message at a time.
            throw new ParameterException(((ObjectError) bindingResult.getAllErrors().get(0)).getDefaultMessage());
        }
    }

    /**
     * 验证门店id和门店编号是否合法并返回门店id
     * @param storeCode
     * @param apiStoreId
     * @param merchantId
     * @return
     */
    protected Long checkStoreCodeAndApiStoreId(String storeCode, String apiStoreId, Long merchantId) {
        Long storeId = null;
        // Which lookup runs depends on which values are non-empty: both, code only, id only, or
        // neither. For example, storeCode "S01" with apiStoreId "" takes the code-only branch and
        // throws if fromMerchantIdAndStoreNo finds nothing.
        if (storeCode != null && !"".equals(storeCode) && apiStoreId != null && !"".equals(apiStoreId)) {
            //一次性判断门店id和门店编号是否合法
            StoreInfoDTO storeInfoDTO = storeQuery.fromAaiInfoById(storeCode, apiStoreId, merchantId);
            if (storeInfoDTO == null) {
                throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店编号或门店id有误");
            }
            storeId = storeInfoDTO.getId();
        } else if (storeCode != null && !"".equals(storeCode) && (apiStoreId == null || "".equals(apiStoreId))) {
            //判断门店编号是否合法
            StoreInfoDTO storeInfoDTO = storeQuery.fromMerchantIdAndStoreNo(storeCode, merchantId);
            if (storeInfoDTO == null) {
                throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店编号有误");
            }
            storeId = storeInfoDTO.getId();
        } else if ((storeCode == null || "".equals(storeCode)) && apiStoreId != null && !"".equals(apiStoreId)) {
            //判断门店id是否合法
            StoreInfoDTO storeInfoDTO = storeQuery.fromMerchantIdAndStoreId(apiStoreId, merchantId);
            if (storeInfoDTO == null) {
                throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店id有误");
            }
            storeId = storeInfoDTO.getId();
        } else {
            //判断是否有数值
            throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("门店id和门店编号必传其中一个参数");
        }
        return storeId;
    }

    /**
     * 检查请求版本号和参数是否为空
     * @param httpServletRequest
     */
    protected void checkRequest(HttpServletRequest httpServletRequest) {
        Map<String, String[]> parameterMap = httpServletRequest.getParameterMap();
        if (parameterMap != null && parameterMap.size() > 0) {
            if (parameterMap.get("version") != null) {
                // The version must equal "V1.0" exactly, case included. Only the first value is
                // checked, so version=V1.0&version=V2 passes.
                if(!"V1.0".equals(parameterMap.get("version")[0])){
                    throw new com.brivitra.merchant.weixinmp.mvc.service.exception.ParameterException("版本号错误");
                }
            } else {
                throw new com.brivitra.merchant.weixinmp.mvc.service.exception.ParameterException("版本号不能为空");
            }
        } else {
            // An empty parameter map fails before the version check. It throws a different
            // ParameterException class than the version failures, and both classes are matched by
            // the handler's first branch.
            throw new com.brivitra.merchant.base.web.controller.exception.ParameterException("请求参数不能为空");
        }
    }

}
