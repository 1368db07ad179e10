/*
 * Takes the payment amount and channel bound as strings from a QR-code payment request, checks
 * them, and copies them into a CreatePayQrcodeInfo command that is returned to the caller.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.exception.MissingArgumentException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.CreatePayQrcodeInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;

import java.math.BigDecimal;
import java.text.ParseException;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * @Description: 生成支付二维码使用的form
 */
@Data
public class CreatePayQrcodeForm {

    private static final Logger log = LoggerFactory.getLogger(CreatePayQrcodeForm.class);

    /**
     * 支付金额 不可为空
     */
    private String totalFee;

    /**
     * 支付渠道 不可为空
     */
    private String channel;

    /**
     *  Description: 方法功能:将绑定数据转化为CreatePayQrcodeInfo <br>
     * @throws BaseException 
     * @throws ParseException 
     */
    public CreatePayQrcodeInfo toCreatePayQrcodeInfo() throws ParseException, BaseException {
        log.info("生成支付二维码：totalFee=" + totalFee + "；channel=" + channel);
        //支付金额 支付渠道 不可为空
        if (totalFee == null || channel == null) throw new MissingArgumentException();

        // new BigDecimal throws NumberFormatException for text that is not a number, such as
        // "abc", so that input never reaches the ArgumentFormatWrongException check below.
        BigDecimal fee = new BigDecimal(totalFee);
        
        // scale counts the digits after the point as written, so "1.00" (scale 2) passes, while
        // "1.005", "1.50000", "0" and "-5" are all rejected.
        if (fee.compareTo(BigDecimal.ZERO) <= 0 || fee.scale() > 2) {//金额不大于0或大于两位小数
        	throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        
        //将绑定数据转化为CreatePayQrcodeInfo
        CreatePayQrcodeInfo createPayQrcodeInfo = new CreatePayQrcodeInfo();
        // Properties are matched by name through Spring's BeanUtils, so the parsed fee is not
        // passed on and the command receives only the original form fields.
        BeanUtils.copyProperties(this, createPayQrcodeInfo);
        //返回CreatePayQrcodeInfo
        return createPayQrcodeInfo;
    }

}
