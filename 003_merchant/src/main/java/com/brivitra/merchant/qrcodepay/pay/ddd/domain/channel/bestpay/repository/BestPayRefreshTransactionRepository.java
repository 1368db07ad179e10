/*
 * Writes the result of a BestPay order status query back to storage. update takes either the
 * refund path or the payment path depending on the query's execute type. The refund path copies
 * the trade state onto the first refund row for the order. The payment path upserts the BestPay
 * order row: it inserts one when none exists and otherwise updates the first match. fromId returns
 * null and save has an empty body.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderQueryType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderBestpayMapper;
import com.brivitra.partner.platform.model.InOrderBestpay;
import com.brivitra.partner.platform.model.InOrderBestpayExample;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderRefundCriteria;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("bestPayRefreshTransactionRepository")
public class BestPayRefreshTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;

    @Autowired
    private InOrderBestpayMapper inOrderBestpayMapper;
    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
        // Any other AbstractPayTransaction subtype makes this cast throw ClassCastException.
        BestPayRefreshTransaction bestPayRefreshTransaction = (BestPayRefreshTransaction) entity;
        // Every execute type other than ORDER_REFUND is handled as a payment query.
        if(bestPayRefreshTransaction.getExecuteType() == OrderQueryType.ORDER_REFUND) {
            updateRefund(bestPayRefreshTransaction);
        } else {
            InOrderBestpayExample inOrderBestpayExample = new InOrderBestpayExample();
            inOrderBestpayExample.createCriteria().andOrderIdEqualTo(bestPayRefreshTransaction.getPayOrderId().getId());
            List<InOrderBestpay> agentOrderBestPays = inOrderBestpayMapper.selectByExample(inOrderBestpayExample);
            // A null result and an empty list are handled alike and lead to an insert.
            if(agentOrderBestPays == null || agentOrderBestPays.size() == 0) {
                //没有记录渠道单号付款人编号等信息
                InOrderBestpay orderBestPay = new InOrderBestpay();
                // The creation time is set only on insert, so an update keeps the stored value.
                orderBestPay.setCreateTime(new Date());
                copyAgentOrderBestPay(orderBestPay,bestPayRefreshTransaction);
                // insertSelective writes only non-null fields, so a missing amount or sequence
                // leaves those columns at their defaults.
                inOrderBestpayMapper.insertSelective(orderBestPay);
            } else {
                //有渠道记录更新交易流水号
                InOrderBestpay orderBestPay = agentOrderBestPays.get(0);
                copyAgentOrderBestPay(orderBestPay,bestPayRefreshTransaction);
                // The update is selective, so a null buyer logon or amount from the query does not
                // clear a value already stored.
                inOrderBestpayMapper.updateByPrimaryKeySelective(orderBestPay);
            }
        }
    }

    @Override
    public void save(AbstractPayTransaction entity) {

    }

    private void updateRefund(BestPayRefreshTransaction bestPayRefreshTransaction) {
        AgentOrderRefundCriteria agentOrderRefundCriteria = new AgentOrderRefundCriteria();
        agentOrderRefundCriteria.createCriteria().andOrderIdEqualTo(bestPayRefreshTransaction.getPayOrderId().getId());
        List<AgentOrderRefund> agentOrderRefunds = agentOrderRefundMapper.selectByExample(agentOrderRefundCriteria);
        // If no refund row exists for the order, nothing is written and no error is raised.
        if(agentOrderRefunds == null || agentOrderRefunds.size() == 0) {

        } else {
            AgentOrderRefund agentOrderRefund = agentOrderRefunds.get(0);
            copyAgentOrderBestPay(agentOrderRefund,bestPayRefreshTransaction);
            agentOrderRefundMapper.updateByPrimaryKeySelective(agentOrderRefund);
        }
    }

    /**
     * Only the status is copied: the channel trade state string becomes the refund row's status.
     */
    private void copyAgentOrderBestPay(AgentOrderRefund agentOrderRefund, BestPayRefreshTransaction bestPayRefreshTransaction) {
        agentOrderRefund.setStatus(bestPayRefreshTransaction.getTradeState());
    }

    /**
     * This copies the order id, a fresh update time and the buyer logon, and copies amount and
     * sequence only when present.
     */
    private void copyAgentOrderBestPay(InOrderBestpay orderBestPay, BestPayRefreshTransaction bestPayRefreshTransaction) {
        orderBestPay.setOrderId(bestPayRefreshTransaction.getPayOrderId().getId());
        orderBestPay.setUpdateTime(new Date());
        if(bestPayRefreshTransaction.getAmount() != null ) {
            // The amount is stored as its string form, e.g. a value of 12.50 becomes "12.50".
            orderBestPay.setOrderAmt(bestPayRefreshTransaction.getAmount().getValue().toString());
        }
        // A blank sequence leaves both the sequence and the trade date unchanged. A later refresh
        // without one therefore keeps the earlier values.
        if(StringUtils.isNotBlank(bestPayRefreshTransaction.getUpTranSeq())) {
            orderBestPay.setUpTranSeq(bestPayRefreshTransaction.getUpTranSeq());
            // The trade date is the current day when the refresh runs, formatted as an eight-digit
            // yyyyMMdd string.
            orderBestPay.setTranDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        }
        orderBestPay.setBuyerLogon(bestPayRefreshTransaction.getBuyerLogon());
    }
}
