/*
 * Exposes one POST endpoint that takes a command describing a member QR code to save, returns
 * nothing and passes any exception on to the caller.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.brivitra.merchant.weixinmp.ddd.application.command.SaveCodeShelcesCommand;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring joins this prefix with the method's identical value, so the full route holds the same
 * segment twice.
 */
@RequestMapping("/business-DiscountCardShelvesApplication")
public interface DiscountCardShelvesApplication {
    /**
     * 保存会员二维码
     * @param saveCodeShelcesCommand 会员二维码所需参数
     * @throws Exception 异常
     */
    @RequestMapping(value = "/business-DiscountCardShelvesApplication", method = RequestMethod.POST)
    void saveCode(SaveCodeShelcesCommand saveCodeShelcesCommand)throws Exception;
}
