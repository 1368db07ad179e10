/*
 * Supplies payment reference lists and classifies a customer's auth code into a payment entry. The
 * channel, status and terminal lists come straight from MobilepaymentMapper, while refund statuses
 * are built in memory from the OrderRefund.Status enum. getPayType checks the code, maps its
 * leading characters to a PayEntry, and confirms through the mapper that this entry exists before
 * returning its value.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayStatusDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayTerminalDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.MobilepaymentMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderBasicInfoQuery {


    /**
     * Uses the logger named pay instead of a class logger, so these lines go wherever that named
     * logger is configured.
     */
    private static final Logger log = LoggerFactory.getLogger("pay");


    @Autowired
    private MobilepaymentMapper mobilepaymentMapper;

    /**
     * 查询支付渠道
     * @return
     */
    public List<OpenPayEnterDTO> selectPayEntry(){

        return mobilepaymentMapper.selectPayEntry();
    }

    public List<OpenPayEnterDTO> selectRefundStatus(){

        List<OpenPayEnterDTO> openPayEnterDTOS = new ArrayList<>();
        // One DTO per enum constant, in declaration order, with the status code as value and the
        // status name as name.
        for (OrderRefund.Status status : OrderRefund.Status.values()) {
            OpenPayEnterDTO dto = new OpenPayEnterDTO();
            //获取退款状态的名称和code
            dto.setValue(status.getCode());
            dto.setName(status.getName());
            openPayEnterDTOS.add(dto);
        }

        return openPayEnterDTOS;
    }


    /**
     * 查询支付状态
     * @return
     */
    public  List<OpenPayStatusDTO> selectPayStatus(){

        return mobilepaymentMapper.selectPayStatus();
    }

    /**
     * 查询支付终端
     * @return
     */
    public  List<OpenPayTerminalDTO> selectPayTerminal(){

        return  mobilepaymentMapper.selectPayTerminal();
    }

    /**
     * 获取支付类型
     * @param authCode
     * @return
     */
    public  Integer  getPayType(String authCode){
        log.info("authCode..."+authCode);

        // Null or empty codes and codes shorter than 10 characters share error code 080000 but
        // have different messages.
        if (authCode == null || "".equals(authCode)) {
            throw new BaseException("080000", "用户授权码不能为空");
        }
        if (authCode.length() < 10) {
            throw new BaseException("080000", "用户授权码有误");
        }
        PayEntry payType;
        // The length check above guarantees both prefixes can be taken without an index error.
        String twoCode =  authCode.substring(0, 2);
        String threeCode =  authCode.substring(0, 3);
        // Two-digit prefixes 10 to 15 map to WXPAY and 25 to 30 to ALIPAY; for example, "134..."
        // gives "13", so WXPAY.
        if ("10".equals(twoCode) || "11".equals(twoCode) || "12".equals(twoCode) || "13".equals(twoCode) || "14".equals(twoCode) || "15".equals(twoCode)) {
            payType = PayEntry.WXPAY;
        } else if ("25".equals(twoCode) || "26".equals(twoCode) || "27".equals(twoCode) || "28".equals(twoCode) || "29".equals(twoCode) || "30".equals(twoCode)) {
            payType = PayEntry.ALIPAY;
        } else if ("MPC".equals(threeCode) || "mpc".equals(threeCode)) {
            payType = PayEntry.MSCARDPAY;
        } else if("51".equals(twoCode)){
            payType = PayEntry.BESTPAY;
        } else if("62".equals(twoCode)){
            payType = PayEntry.UNIONPAY;
        } else {
            payType = PayEntry.ALIPAY;
        }
        log.info("payType..."+ JSON.toJSONString(payType));

        // The entry must exist in the mapper's data; otherwise the code is rejected even though a
        // PayEntry was chosen.
        OpenPayEnterDTO openPayEnterDTO =  mobilepaymentMapper.selectPayEntryByValue(payType.value);

        log.info("openPayEnterDTO..."+ JSON.toJSONString(openPayEnterDTO));
        if(openPayEnterDTO == null){
            log.info("用户授权码有误或者不支持该支付方式..." );
            throw new BaseException("080000", "用户授权码有误或者不支持该支付方式");
        }

        // The returned number is the chosen PayEntry's value, the same one used for the lookup.
        return  payType.value;
    }
}
