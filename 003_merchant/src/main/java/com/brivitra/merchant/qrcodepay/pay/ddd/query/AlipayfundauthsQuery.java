/*
 * Resolves Alipay pre-authorisation data through the fund-auth mapper: freeze info by order id,
 * and the authorisation operation number from an operation number, an outer trade number, or both.
 * Null and empty strings count as absent. Failures surface as BaseException with codes 080000, 300
 * or 301.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.FreezeInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.AliPayFundAuthMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlipayfundauthsQuery {

    @Autowired
    private AliPayFundAuthMapper aliPayFundAuthMapper;

    public FreezeInfoDTO freezeInfo(Long orderId){
        // A null order id is rejected before any query runs.
        if(orderId == null){
            throw new BaseException("080000","查询数据有误");
        }
        return aliPayFundAuthMapper.infoByOrderId(orderId);
    }

    /**
     * 根据外部订单号，查询支付宝预授权流水号
     *
     * @param outOperationNum
     * @param outTradeNo
     * @return
     */
    public String findOutOperationNumWithOutTradeNo(String outOperationNum, String outTradeNo) {
        // At least one of the two numbers must be present, otherwise code 300.
        if (outOperationNum == null || "".equals(outOperationNum)) {
            if (outTradeNo == null || "".equals(outTradeNo)) {
                throw new BaseException("300", "商户授权操作流水号与外部订单号中必须传一个");
            } else {
                // Freeze records are searched first and unfreeze records only if that finds
                // nothing, so a trade number found in both resolves to the freeze record.
                String outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInFreeze(outTradeNo);
                if(outOperationNumFromDB == null) {
                    outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInUnfreeze(outTradeNo);
                }
                if(outOperationNumFromDB == null){
                    throw new BaseException("301", "订单不存在");
                }
                return outOperationNumFromDB;
            }
        } else {
            // With only the operation number given, it is returned as is, without a database
            // check.
            if (outTradeNo == null || "".equals(outTradeNo)) {
                return outOperationNum;
            } else {
                String outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInFreeze(outTradeNo);
                if(outOperationNumFromDB == null ) {
                    outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInUnfreeze(outTradeNo);
                }
                // When both are given, the looked-up number must equal the supplied one; a trade
                // number with no record yields null, which fails this test, so it reports code 300
                // (not associated) rather than 301.
                if(outOperationNum.equals(outOperationNumFromDB)) {
                    return outOperationNum;
                } else {
                    throw new BaseException("300", "商户授权操作流水号与外部订单号非关联");
                }
            }
        }
    }

    /**
     * 根据外部订单号及操作类型（0冻结，1解冻），查询支付宝预授权流水号
     * @param outOperationNum
     * @param outTradeNo
     * @param operationType
     * @return
     */
    public String findOutOperationNumWithOutTradeNo(String outOperationNum, String outTradeNo, String operationType) {
        if (outOperationNum == null || "".equals(outOperationNum)) {
            if (outTradeNo == null || "".equals(outTradeNo)) {
                throw new BaseException("300", "商户授权操作流水号与外部订单号中必须传一个");
            } else {
                String outOperationNumFromDB = null;
                // operationType "0" searches only freeze records and "1" only unfreeze records,
                // with no fallback between them; any other value fails with 301.
                if("0".equals(operationType)){
                     outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInFreeze(outTradeNo);
                }else if("1".equals(operationType)){
                     outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInUnfreeze(outTradeNo);
                }else{
                    throw new BaseException("301", "查询操作类型有误");
                }
                if(outOperationNumFromDB == null){
                    throw new BaseException("301", "订单不存在");
                }
                return outOperationNumFromDB;
            }
        } else {
            // With no trade number, operationType is never checked, so even an invalid type
            // returns the supplied operation number.
            if (outTradeNo == null || "".equals(outTradeNo)) {
                return outOperationNum;
            } else {
                String outOperationNumFromDB = null;
                if("0".equals(operationType)){
                    outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInFreeze(outTradeNo);
                }else if("1".equals(operationType)){
                    outOperationNumFromDB = aliPayFundAuthMapper.findByOutTradeNoInUnfreeze(outTradeNo);
                }else{
                    throw new BaseException("301", "查询操作类型有误");
                }
                // As in the two-argument overload, a missing record and a different number both
                // end in code 300.
                if(outOperationNum.equals(outOperationNumFromDB)) {
                    return outOperationNum;
                } else {
                    throw new BaseException("300", "商户授权操作流水号与外部订单号非关联");
                }
            }
        }
    }
}
