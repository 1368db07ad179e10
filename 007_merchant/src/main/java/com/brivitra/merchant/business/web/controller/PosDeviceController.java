/*
 * Answers JSON HTTP requests under /app/pos/device about POS device versions and updates by
 * passing them to the injected PosDeviceQuery. The first two endpoints copy matching request
 * properties into a condition object, call the query, then copy the result's properties into a new
 * response. Their failures become an error code and message on that response rather than an
 * exception. The third endpoint passes one version string through and reports the outcome as a
 * success flag. The query reference is the only state.
 */
package com.brivitra.merchant.business.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.business.ddd.query.PosDeviceQuery;
import com.brivitra.merchant.business.ddd.query.conditon.PosDeviceUpdateCondition;
import com.brivitra.merchant.business.ddd.query.conditon.PosDeviceVersionCondition;
import com.brivitra.merchant.business.ddd.query.exception.PosDeviceException;
import com.brivitra.merchant.business.web.request.PosDeviceUpdateRequest;
import com.brivitra.merchant.business.web.request.PosDeviceVersionRequest;
import com.brivitra.merchant.business.web.response.PosDeviceUpdateResponse;
import com.brivitra.merchant.business.web.response.PosDeviceVersionInfoResponse;
import com.brivitra.merchant.business.web.response.XlfDm68UpdateResponse;

import org.apache.ibatis.annotations.Param;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/pos/device")
public class PosDeviceController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(PosDeviceController.class);

    /**
     * Set once by constructor injection and shared by all three handlers.
     */
    private final PosDeviceQuery posDeviceQuery;

    @Autowired
    public PosDeviceController(PosDeviceQuery posDeviceQuery) {
        this.posDeviceQuery = posDeviceQuery;
    }

    /**
     * 获取当前app的pos升级信息
     * @param request
     */
    @RequestMapping(value = "/version/query",produces = {"application/json"})
    @ResponseBody
    public PosDeviceVersionInfoResponse deviceVersion(PosDeviceVersionRequest request){
        log.info("POS版本请求参数..:" + JSON.toJSONString(request) + "...");
        PosDeviceVersionInfoResponse response = new PosDeviceVersionInfoResponse();
        PosDeviceVersionCondition posDeviceVersionCondition = new PosDeviceVersionCondition();
        try {
            // Spring's BeanUtils copies only properties whose names and types match on both sides;
            // any others stay unset.
            BeanUtils.copyProperties(request,posDeviceVersionCondition);
            // A null result from deviceVersion makes copyProperties throw, so it ends in the
            // generic error branch below.
            BeanUtils.copyProperties(posDeviceQuery.deviceVersion(posDeviceVersionCondition),response);
        } catch (PosDeviceException e) {
            // Domain failures keep the code and message carried by the exception.
            response.setCode(e.getErrCode());
            response.setErrorMsg(e.getMessage());
        } catch (Exception e){
            // Any other failure yields the fixed code "10001", even if some properties were
            // already copied into the response.
            response.setCode("10001");
            response.setErrorMsg("系统异常");
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 校验pos机升级
     * @param request
     */
    @RequestMapping(value = "/update",produces = {"application/json"})
    @ResponseBody
    public PosDeviceUpdateResponse deviceUpdate(PosDeviceUpdateRequest request){
        log.info("POS更新请求参数..:" + JSON.toJSONString(request) + "...");
        PosDeviceUpdateResponse response = new PosDeviceUpdateResponse();
        PosDeviceUpdateCondition posDeviceUpdateCondition = new PosDeviceUpdateCondition();
        try {
            BeanUtils.copyProperties(request,posDeviceUpdateCondition);
            // Same flow as deviceVersion: a null result or an unexpected exception gives code
            // "10001".
            BeanUtils.copyProperties(posDeviceQuery.deviceUpdate(posDeviceUpdateCondition),response);
        } catch (PosDeviceException e) {
            response.setCode(e.getErrCode());
            response.setErrorMsg(e.getMessage());
        } catch (Exception e){
            response.setCode("10001");
            response.setErrorMsg("系统异常");
            e.printStackTrace();
        }
        return response;
    }

    /**
     * POS机更新---新联付---请求参数
     * @param version
     */
    @RequestMapping(value = "/xlf/update",produces = {"application/json"})
    @ResponseBody
    public XlfDm68UpdateResponse xlfUpdate(@Param("version") String version){
        XlfDm68UpdateResponse xlfDm68UpdateResponse = new XlfDm68UpdateResponse();
        log.info("新联付--更新请求参数..:" + version + "...");
        try {
            // Data is set only when the query returns, and success is set only after data.
            xlfDm68UpdateResponse.setData(posDeviceQuery.xlfUpdate(version));
            xlfDm68UpdateResponse.setSuccess(true);
        } catch (PosDeviceException e) {
            // Only PosDeviceException is caught here, which leaves data unset; other exceptions
            // propagate out of the method.
            xlfDm68UpdateResponse.setSuccess(false);
            e.printStackTrace();
        }
        return xlfDm68UpdateResponse;
    }

}
