/*
 * Turns scan-pay error codes from the POLY_2 channel into a code and message for callers, reading
 * the SCAN_PAY part of the nested ErrorUtil.errors table. A hit copies the row's translated code
 * and message. A miss is logged, and the parent AbstractCjIErrorMsg supplies the code and message
 * instead. An exception during the lookup takes the same fallback after logging. The returned
 * CjScanPayErrorMsgDTO carries the cj_error label whichever way it was filled.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 聚合2.0 被扫 错误码解析
 */
public class CjScanPayErrorMsg extends AbstractCjIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(CjScanPayErrorMsg.class);

    /**
     * 2.0 被扫错误码解析
     */
    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        CjScanPayErrorMsgDTO cjScanPayErrorMsgDTO = new CjScanPayErrorMsgDTO();
        try {
            // The lookup goes channel, then SCAN_PAY, then code. A null at either outer level
            // throws on the next get and is handled in the catch block.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.POLY_2.value).get(ExeType.SCAN_PAY.value).get(code);
            if (autoErrors == null){
                log.error("未定义该错误码：{}",code);
                // Only the code and message of the parent's result are copied into the scan-pay
                // DTO.
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                cjScanPayErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                cjScanPayErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                cjScanPayErrorMsgDTO.setCode(autoErrors.getTransCode());
                cjScanPayErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            // An exception thrown again by super.getMessage is not caught.
            cjScanPayErrorMsgDTO.setCode(super.getMessage(code).getCode());
            cjScanPayErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：",e);
        }
        // This runs after the try/catch, so the label is present on every DTO the method returns.
        cjScanPayErrorMsgDTO.setCj_error("聚合2.0异常");
        return cjScanPayErrorMsgDTO;
    }
}
