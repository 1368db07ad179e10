/*
 * Declares the QR code pool contract under /business-common-servie. getFromId returns a
 * QrcodeUnactivated and takes its domain id type directly as the request. The other endpoints each
 * take a single request object that carries their inputs. Every endpoint is a POST, and
 * CommonServiceClient extends this interface to make these calls through Feign.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.request.CheckWhenPwdOkRequest;
import com.brivitra.merchant.business.mvc.service.request.GetCurrentNumRequest;
import com.brivitra.merchant.business.mvc.service.request.InsertErrorRequest;
import com.brivitra.merchant.business.mvc.service.request.UpdateForErrRequest;
import com.brivitra.merchant.business.mvc.service.request.UpdateForOkRequest;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivated;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivatedId;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Both the server mapping and CommonServiceClient inherit this exact prefix, so changing it moves
 * every route below on both sides together.
 */
@RequestMapping("/business-common-servie")
public interface CommonService {

    /**
     * 根据id查询二维码池
     * @return
     */
    @RequestMapping(value = "/get-from-id", method = RequestMethod.POST)
    QrcodeUnactivated getFromId(QrcodeUnactivatedId request);

    /**
     * 更新二维码池状态为已使用
     * @param request
     */
    @RequestMapping(value = "/update-for-ok", method = RequestMethod.POST)
    void updateForOk(UpdateForOkRequest request);

    /**
     * 根据id查询二维码池状态并不为了失效状态
     * @param request
     * @return
     */
    @RequestMapping(value = "/check-when-pwdok" , method = RequestMethod.POST)
    String checkWhenPwdOk(CheckWhenPwdOkRequest request);

    /**
     * 获取当前编号
     * @param request
     * @return
     */
    @RequestMapping(value = "/get-current-num" , method = RequestMethod.POST)
    String getCurrentNum(GetCurrentNumRequest request);

    /**
     * 插入k首位元素
     * @param request
     */
    @RequestMapping(value = "/insert-error" , method = RequestMethod.POST)
    void insertError(InsertErrorRequest request);

    /**
     * 更新当前编号为已使用
     * @param request
     */
    @RequestMapping(value = "/update-for-err",method = RequestMethod.POST)
    void updateForErr(UpdateForErrRequest request);
}
