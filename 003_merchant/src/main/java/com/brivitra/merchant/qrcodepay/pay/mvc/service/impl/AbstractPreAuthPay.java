package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthFreezeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoPreAuthPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PreAuthPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.FreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InfoDTO;
import java.math.BigDecimal;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

/**
 * What the Alipay and WeChat pre-authorisations share: finding the freeze order and refreshing the
 * order paid from it.
 */
public abstract class AbstractPreAuthPay implements PreAuthPay {

    @Autowired
    protected AutoPreAuthFreezeMapper autoPreAuthFreezeMapper;

    @Autowired
    protected AutoPreAuthPayMapper autoPreAuthPayMapper;

    @Autowired
    protected PayOrderRepository payOrderRepository;

    @Autowired
    protected PayApplication payApplication;

    /**
     * The merchant's signing with the channel that the freeze goes through; each channel returns
     * its own record.
     */
    abstract Object checkSign(FreezeCommand freezeCommand);

    abstract String generateOutAuthNo(FreezeCommand freezeCommand);

    /**
     * Queues the wait-for-payment check of a freeze.
     */
    abstract void pushPayWait(String authNo, String outOperationNum, Long freezeId, Long merchantId);

    protected AutoPreAuthFreeze getFreezeById(Long id) {
        AutoPreAuthFreeze freeze = autoPreAuthFreezeMapper.selectByPrimaryKey(id);
        if (freeze == null) {
            throw new BaseException("", "未找到冻结单");
        }
        return freeze;
    }

    /**
     * The last order paid from the freeze is refreshed from its channel while unpaid, then its
     * number, amount and pay time go into the dto; the thaw amount, when not known yet, is the
     * freeze amount less the paid amount.
     */
    protected void refreshPay(AutoPreAuthFreeze freeze, InfoDTO dto, Long merchantUserId) {
        AutoPreAuthPayExample payExample = new AutoPreAuthPayExample();
        payExample.createCriteria().andFreezeIdEqualTo(freeze.getId());
        List<AutoPreAuthPay> pays = autoPreAuthPayMapper.selectByExample(payExample);
        if (CollectionUtils.isEmpty(pays)) {
            return;
        }
        AutoPreAuthPay pay = pays.get(pays.size() - 1);
        PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(pay.getOrderId()));
        if (payOrder == null) {
            return;
        }
        if (!payOrder.isPaid() && merchantUserId != null) {
            payApplication.refresh(new com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand(
                    new MerchantUserId(merchantUserId), new PayOrderId(pay.getOrderId())));
            payOrder = payOrderRepository.fromId(new PayOrderId(pay.getOrderId()));
        }
        dto.setOrderId(pay.getOrderId());
        dto.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        BigDecimal paid = BigDecimal.valueOf(payOrder.getPayment().getRealPayAmount().getValue().doubleValue());
        dto.setRealPayAmount(paid);
        if (payOrder.getPayment().getPayTime() != null) {
            dto.setPayTime(payOrder.getPayment().getPayTime().getTime());
        } else if (pay.getCreateTime() != null) {
            dto.setPayTime(pay.getCreateTime().getTime());
        }
        if (dto.getThawAmount() == null && freeze.getAmount() != null) {
            dto.setThawAmount(freeze.getAmount().subtract(paid));
        }
    }
}
