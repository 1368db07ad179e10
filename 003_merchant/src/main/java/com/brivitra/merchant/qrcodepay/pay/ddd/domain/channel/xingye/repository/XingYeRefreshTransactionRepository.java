/*
 * Writes the fields of a XingYeRefreshTransaction into the XingYe channel detail row of a pay
 * order. update finds that row by pay order id and either overwrites it from the entity or inserts
 * a new row when none exists. save has an empty body, so update is the only method here that
 * persists data. Unlike the scan-pay repository, this one never touches the generic transaction
 * row or its status and never copies the trade state, but it does copy the appid.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model.XingYeRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderXingYePayMapper;
import com.brivinia.partner.platform.model.AgentOrderXingYePay;
import com.brivinia.partner.platform.model.AgentOrderXingYePayCriteria;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class XingYeRefreshTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;


    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {

        // The cast accepts only XingYeRefreshTransaction; any other subtype throws a
        // ClassCastException here.
        XingYeRefreshTransaction xingYeRefreshTransaction = (XingYeRefreshTransaction) entity;

        AgentOrderXingYePay agentOrderXingYePay = null;

        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria = new AgentOrderXingYePayCriteria();
        // The order id is read through entity, which is the same object as the cast variable, so
        // it equals the id that copyAgentOrderXingYePay writes into the row.
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(entity.getPayOrderId().getId());
        List<AgentOrderXingYePay> agentOrderXingYePays = agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);
        // Only the first matching row is updated. A null or empty result makes update insert a new
        // detail row instead.
        if(agentOrderXingYePays != null && agentOrderXingYePays.size() != 0){
            agentOrderXingYePay = agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeRefreshTransaction);
            // A selective update writes only non-null fields, so null values on the entity keep
            // the stored columns as they were.
            agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        }else {
            agentOrderXingYePay = new AgentOrderXingYePay();
            copyAgentOrderXingYePay(agentOrderXingYePay,xingYeRefreshTransaction);
            // createTime is set after the copy, which never touches it, so the order does not
            // matter. The update branch keeps the existing creation time.
            agentOrderXingYePay.setCreateTime(new Date());
            agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }
    }

    @Override
    public void save(AbstractPayTransaction entity) {
    }

    /**
     * 复制交易实体的支付信息到AgentOrderXingYePay对象
     * @param agentOrderXingYePay
     * @param xingYeRefreshTransaction
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay,XingYeRefreshTransaction xingYeRefreshTransaction){
        agentOrderXingYePay.setOrderId(xingYeRefreshTransaction.getPayOrderId().getId());
        // appid is copied on this path but not by the scan-pay repository's copy helper.
        agentOrderXingYePay.setAppid(xingYeRefreshTransaction.getAppid());
        agentOrderXingYePay.setMessage(xingYeRefreshTransaction.getMessage());
        agentOrderXingYePay.setDeviceInfo(xingYeRefreshTransaction.getDeviceInfo());
        agentOrderXingYePay.setErrMsg(xingYeRefreshTransaction.getErrMsg());
        agentOrderXingYePay.setOpenid(xingYeRefreshTransaction.getOpenid());
        agentOrderXingYePay.setTradeType(xingYeRefreshTransaction.getTradeType());
        agentOrderXingYePay.setIsSubscribe(xingYeRefreshTransaction.getIsSubscribe());
        agentOrderXingYePay.setPayInfo(xingYeRefreshTransaction.getPayInfo());
        agentOrderXingYePay.setTransactionId(xingYeRefreshTransaction.getTransactionId());
        agentOrderXingYePay.setSubIsSubscribe(xingYeRefreshTransaction.getSubIsSubscribe());
        agentOrderXingYePay.setSubAppid(xingYeRefreshTransaction.getSubAppid());
        agentOrderXingYePay.setOutTransactionId(xingYeRefreshTransaction.getOutTransactionId());
        // Null fees are skipped, so the row object keeps its current fee: the loaded value on
        // update, and null on insert.
        if(xingYeRefreshTransaction.getTotalFee() != null) {
            agentOrderXingYePay.setTotalFee(xingYeRefreshTransaction.getTotalFee());
        }
        if(xingYeRefreshTransaction.getCouponFee() != null) {
            agentOrderXingYePay.setCouponFee(xingYeRefreshTransaction.getCouponFee());
        }
        agentOrderXingYePay.setAttach(xingYeRefreshTransaction.getAttach());
        agentOrderXingYePay.setBankType(xingYeRefreshTransaction.getBankType());
        agentOrderXingYePay.setBankBillno(xingYeRefreshTransaction.getBankBillno());
        agentOrderXingYePay.setTimeEnd(xingYeRefreshTransaction.getTimeEnd());
        // updateTime is refreshed on every copy. Trade state is never set here, so this path
        // leaves the stored trade state unchanged on update and null on insert.
        agentOrderXingYePay.setUpdateTime(new Date());
    }
}
