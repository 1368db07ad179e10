/*
 * Reads and writes agent order transaction rows through the mapper, keyed by the pay order's id.
 * Both lookups build a criteria on the order id and return the first matching row or null;
 * findByOrder also restricts the match to the PAY type. save stamps both create and update times
 * before a selective insert, while update stamps only the update time before a selective update by
 * primary key. Both writes return the mapper's int result unchanged.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivinia.partner.platform.dao.AgentOrderTransactionMapper;
import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("orderTransactionRepository")
public class OrderTransactionRepository {

    private static final Logger log = LoggerFactory.getLogger(OrderTransactionRepository.class);

    @Autowired
    private AgentOrderTransactionMapper agentOrderTransactionMapper;

    /**
     * 根据订单ID获取支付流水
     *
     * @param payOrderId
     * @return
     */
    public AgentOrderTransaction findByOrderId(PayOrderId payOrderId) {
        AgentOrderTransactionCriteria criteria = new AgentOrderTransactionCriteria();
        criteria.createCriteria().andOrderIdEqualTo(payOrderId.getId());
        List<AgentOrderTransaction> agentOrderTransactions =  agentOrderTransactionMapper.selectByExample(criteria);
        // A null or empty result gives null; when several rows share the order id, only the first
        // in mapper order is returned, whatever its type.
        if(agentOrderTransactions != null && agentOrderTransactions.size() > 0) {
            //存在目标订单，获取单个对象
              return agentOrderTransactions.get(0);
        }
        return null;
    }

    /**
     * description: 保存AgentOrderTransaction
     *
     * @param agentOrderTransaction 对应的订单数据
     */
    public int save(AgentOrderTransaction agentOrderTransaction) {
        //更新时间
        agentOrderTransaction.setCreateTime(new Date());
        // Create and update times come from two separate new Date() calls, so they can differ by a
        // millisecond.
        agentOrderTransaction.setUpdateTime(new Date());
        return agentOrderTransactionMapper.insertSelective(agentOrderTransaction);
    }

    /**
     * description: 更新AgentOrderTransaction
     *
     * @param agentOrderTransaction 对应的订单数据
     */
    public int update(AgentOrderTransaction agentOrderTransaction) {
        //更新时间
        agentOrderTransaction.setUpdateTime(new Date());
        // With the selective update, fields left null on the passed object are not written, so
        // callers can send only the changed fields plus the key.
        return agentOrderTransactionMapper.updateByPrimaryKeySelective(agentOrderTransaction);
    }

    /**
     * 根据订单ID，寻找对应的支付流水信息
     *
     * @param payOrderId
     * @return
     */
    public AgentOrderTransaction findByOrder(PayOrderId payOrderId) {
        AgentOrderTransactionCriteria agentOrderTransactionCriteria = new AgentOrderTransactionCriteria();
        // The PAY type code is narrowed to byte to match the criteria's type column; only PAY rows
        // match here.
        agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(payOrderId.getId()).andTypeEqualTo((byte) PayTransaction.Type.PAY.getCode());
        List<AgentOrderTransaction> agentOrderTransactions =  agentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);

        // Expects selectByExample to return a list, empty when nothing matches.
        return  agentOrderTransactions.size() == 0? null:  agentOrderTransactions.get(0);
    }
}
