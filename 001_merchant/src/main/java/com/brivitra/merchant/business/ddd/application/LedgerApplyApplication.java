/*
 * Declares six POST endpoints under one base path. Two read and save a LedgerApplyDto for a
 * merchant. Two send and check a message code for a username and terminal. Two are lookups keyed
 * by merchant id and pay channel id, one returning a LedgerMerchantConfDto and one a String.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.dto.LedgerMerchantConfDto;
import com.brivitra.merchant.business.ddd.dal.dto.LedgerApplyDto;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("/business-ledger-application")
public interface LedgerApplyApplication {

    @RequestMapping(value = "/ledger-apply-info", method = RequestMethod.POST)
    LedgerApplyDto ledgerApplyInfo(Long merchantID);

    @RequestMapping(value = "/save-ledger-apply-info", method = RequestMethod.POST)
    void saveLedgerInfo(LedgerApplyDto ledgerApplyDto);

    /**
     * Unlike the first two endpoints, these take named request parameters. Callers must supply
     * username and terminal, and for checkMessage also code, under exactly these names.
     */
    @RequestMapping(value = "/sendMessage", method = RequestMethod.POST)
    String sendMessage(@RequestParam("username") String username,@RequestParam("terminal")String terminal) throws Exception;

    @RequestMapping(value = "/checkMessage",method = RequestMethod.POST)
    void checkMessage(@RequestParam("username") String username,@RequestParam("code")String code,@RequestParam("terminal")String terminal) throws Exception;


    @RequestMapping(value = "/getLedgerConf",method = RequestMethod.POST)
    LedgerMerchantConfDto getLedgerConf(@RequestParam("merchantId") Long merchantId,@RequestParam("payChannelId")Integer payChannelId)throws Exception;

    @RequestMapping(value = "/isOpenMoneybest",method = RequestMethod.POST)
    String isOpenMoneybest(@RequestParam("merchantId") Long merchantId,@RequestParam("payChannelId")Integer payChannelId);
}
