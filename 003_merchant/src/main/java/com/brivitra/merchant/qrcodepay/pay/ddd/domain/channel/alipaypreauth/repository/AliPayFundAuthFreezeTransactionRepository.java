/*
 * Writes a freeze transaction and its side effects. write() looks up the order's FREEZE-type
 * transaction row, copies the domain fields onto it, and inserts or updates it. It then pushes the
 * freeze's authorization fields and the order status into their own tables with selective updates.
 * save and update both go through write, so only that lookup decides whether a row is inserted.
 * The three injected mappers are the only state.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.AliPayFundAuthFreezeTransaction;
import com.brivitra.partner.platform.dao.InOrderAuthorizationPayMapper;
import com.brivitra.partner.platform.dao.InOrderPayMapper;
import com.brivitra.partner.platform.dao.InOrderTransactionMapper;
import com.brivitra.partner.platform.model.InOrderAuthorizationPay;
import com.brivitra.partner.platform.model.InOrderPayWithBLOBs;
import com.brivitra.partner.platform.model.InOrderTransaction;
import com.brivitra.partner.platform.model.InOrderTransactionExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 支付宝资金授权冻结 交易存储: one transaction row of type FREEZE per order, inserted when absent and
 * updated otherwise. The transaction saves its authorisation row through OrderAuthorizationPayRepository;
 * the freeze's outcome (that row's state and numbers, the order's status) is written here.
 */
@Component
public class AliPayFundAuthFreezeTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private InOrderTransactionMapper inOrderTransactionMapper;

    @Autowired
    private InOrderAuthorizationPayMapper inOrderAuthorizationPayMapper;

    @Autowired
    private InOrderPayMapper inOrderPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    /**
     * Same path as save, so an update for an order with no FREEZE row inserts one.
     */
    @Override
    public void update(AbstractPayTransaction transaction) {
        write(transaction);
    }

    @Override
    public void save(AbstractPayTransaction transaction) {
        write(transaction);
    }

    /**
     * The transaction must be an AliPayFundAuthFreezeTransaction; the cast further down throws
     * ClassCastException for other subtypes.
     */
    private void write(AbstractPayTransaction transaction) {
        InOrderTransactionExample example = new InOrderTransactionExample();
        example.createCriteria().andOrderIdEqualTo(transaction.getPayOrderId().getId())
                .andTypeEqualTo((byte) PayTransaction.Type.FREEZE.getCode());
        List<InOrderTransaction> rows = inOrderTransactionMapper.selectByExample(example);
        // With several matching rows the first one returned is reused; with none a new row is
        // built, and its null id later selects insert over update.
        InOrderTransaction row = (rows == null || rows.isEmpty()) ? new InOrderTransaction() : rows.get(0);
        if (row.getId() == null) {
            // createTime is set only for new rows, so updates keep the stored value.
            row.setCreateTime(new Date());
        }
        row.setOrderId(transaction.getPayOrderId().getId());
        row.setPayChannelId(transaction.getPayChannelId().getId());
        row.setPayEntry((byte) transaction.getPayEntry().value);
        row.setType((byte) PayTransaction.Type.FREEZE.getCode());
        row.setAmount(BigDecimal.valueOf(transaction.getAmount().getValue()));
        // A null status is left unset: the selective insert or update skips null fields, so an
        // existing row keeps its stored status.
        if (transaction.getStatus() != null) {
            row.setStatus((byte) transaction.getStatus().getCode());
        }
        row.setUpdateTime(new Date());
        if (row.getId() == null) {
            inOrderTransactionMapper.insertSelective(row);
        } else {
            inOrderTransactionMapper.updateByPrimaryKeySelective(row);
        }
        AliPayFundAuthFreezeTransaction freeze = (AliPayFundAuthFreezeTransaction) transaction;
        // Runs only when both the authorization row id and its new status are known. The fresh
        // object carries just the fields set below, so the selective update leaves all other
        // columns untouched, and a null freeze amount or time is skipped as well.
        if (freeze.getOrderAuthorizationPayId() != null && freeze.getAuthorizationStatus() != null) {
            InOrderAuthorizationPay authorization = new InOrderAuthorizationPay();
            authorization.setId(freeze.getOrderAuthorizationPayId().getId());
            authorization.setStatus(freeze.getAuthorizationStatus().value);
            authorization.setFreezeAmount(freeze.getFreezeAmount());
            authorization.setFreezeTime(freeze.getFreezeTime());
            authorization.setAliAuthOrderNumber(freeze.getAliAuthOrderNumber());
            authorization.setFreezeAliOperationNumber(freeze.getFreezeAliOperationNumber());
            authorization.setUpdateTime(new Date());
            inOrderAuthorizationPayMapper.updateByPrimaryKeySelective(authorization);
        }
        if (freeze.getOrderStatus() != null) {
            // Fresh object with only id, status and updateTime, so no other order column is
            // overwritten.
            InOrderPayWithBLOBs order = new InOrderPayWithBLOBs();
            order.setId(transaction.getPayOrderId().getId());
            order.setStatus((byte) freeze.getOrderStatus().getCode());
            order.setUpdateTime(new Date());
            inOrderPayMapper.updateByPrimaryKeySelective(order);
        }
    }
}
