/*
 * Maps BestPay refund records between the domain BestPayRefund and InOrderBestpayRefund rows.
 * Reads come from two sources. fromRefundId goes through a common mapper and fills only the refund
 * request number. fromRefundReqNo uses the generated example query and rebuilds the full refund
 * with its id. save and update share wrap for the common fields. save inserts and copies the
 * stored id back onto the domain object, and update writes by primary key.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.BestPayRefundCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderId;
import com.brivitra.partner.platform.dao.InOrderBestpayRefundMapper;
import com.brivitra.partner.platform.model.InOrderBestpayRefund;
import com.brivitra.partner.platform.model.InOrderBestpayRefundExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("bestPayRefundRepository")
public class BestPayRefundRepository implements Repository<BestPayRefund, BestPayRefundId> {

    private static final Logger log = LoggerFactory.getLogger(BestPayRefundRepository.class);

    @Autowired
    private BestPayRefundCommonMapper bestPayRefundCommonMapper;

    @Autowired
    private InOrderBestpayRefundMapper inOrderBestpayRefundMapper;

    /**
     * Returns null when no row exists. A found refund carries only its refund request number and
     * has no id set.
     */
    public BestPayRefund fromRefundId(OrderRefundId orderRefundId) {
        BestPayRefund bestPayRefund = null;
        InOrderBestpayRefund inOrderBestpayRefund = bestPayRefundCommonMapper.fromRefundId(orderRefundId.getId());

        if (inOrderBestpayRefund != null) {
            bestPayRefund = new BestPayRefund(inOrderBestpayRefund.getRefundReqNo());
        }
        return bestPayRefund;
    }

    @Override
    public BestPayRefund fromId(BestPayRefundId bestPayRefundId) {
        return null;
    }

    @Override
    public void update(BestPayRefund bestPayRefund) {
        InOrderBestpayRefund inOrderBestpayRefund = new InOrderBestpayRefund();
        // The object created on the line above is replaced here. wrap sets no id, so the id is
        // added afterwards and bestPayRefund must already have one.
        inOrderBestpayRefund = this.wrap(bestPayRefund);
        inOrderBestpayRefund.setId(bestPayRefund.getId().getId());
        // The selective update leaves a column unchanged whenever wrap produced null for it. For
        // example, a refund without an order refund id keeps the stored one.
        inOrderBestpayRefundMapper.updateByPrimaryKeySelective(inOrderBestpayRefund);
    }

    @Override
    public void save(BestPayRefund bestPayRefund) {
        InOrderBestpayRefund inOrderBestpayRefund = new InOrderBestpayRefund();
        inOrderBestpayRefund = this.wrap(bestPayRefund);
        // The creation time is written only here, so update never changes it.
        inOrderBestpayRefund.setCreateTime(bestPayRefund.getCreateTime());
        inOrderBestpayRefundMapper.insertSelective(inOrderBestpayRefund);
        // The new id is read from the row object after the insert. This relies on insertSelective
        // writing the generated key back into that object.
        bestPayRefund.setId(new BestPayRefundId(inOrderBestpayRefund.getId()));
    }

    /**
     * Copies every mapped field except id and creation time, which each caller sets as needed. The
     * order refund id is copied only when present.
     */
    private InOrderBestpayRefund wrap(BestPayRefund bestPayRefund) {
        InOrderBestpayRefund inOrderBestpayRefund = new InOrderBestpayRefund();
        inOrderBestpayRefund.setOldOrderNo(bestPayRefund.getOldOrderNo());
        inOrderBestpayRefund.setOldOrderReqNo(bestPayRefund.getOldOrderReqNo());
        if (bestPayRefund.getOrderRefundId() != null) {
            inOrderBestpayRefund.setOrderRefundId(bestPayRefund.getOrderRefundId().getId());
        }
        inOrderBestpayRefund.setRefundReqNo(bestPayRefund.getRefundReqNo());
        inOrderBestpayRefund.setUpdateTime(bestPayRefund.getUpdateTime());
        return inOrderBestpayRefund;
    }


    public BestPayRefund fromRefundReqNo(String refundReqNo) {

        InOrderBestpayRefundExample inOrderBestpayRefundExample = new InOrderBestpayRefundExample();
        inOrderBestpayRefundExample.createCriteria().andRefundReqNoEqualTo(refundReqNo);
        // Rows are matched by refund request number. If several match, the first is used. If none
        // match, the method returns null.
        List<InOrderBestpayRefund> inOrderBestpayRefunds = inOrderBestpayRefundMapper.selectByExample(inOrderBestpayRefundExample);
        if (inOrderBestpayRefunds != null && inOrderBestpayRefunds.size() > 0) {
            InOrderBestpayRefund inOrderBestpayRefund = inOrderBestpayRefunds.get(0);
            BestPayRefund bestPayRefund = new BestPayRefund(new RefundOrderId(inOrderBestpayRefund.getOrderRefundId()), inOrderBestpayRefund.getOldOrderNo(), inOrderBestpayRefund.getOldOrderReqNo(), inOrderBestpayRefund.getRefundReqNo(), inOrderBestpayRefund.getCreateTime(), inOrderBestpayRefund.getUpdateTime());
            bestPayRefund.setId(new BestPayRefundId(inOrderBestpayRefund.getId()));
            return bestPayRefund;
        } else {
            return null;
        }
    }
}
