/*
 * Writes the result of a XingYe order refresh into that order's channel row and leaves the general
 * transaction table untouched, so the transaction status is not changed here. `update` finds the
 * channel row by order id and overwrites it with the refreshed fields, or inserts a new row if
 * none exists. `save` writes nothing, so all persistence for this transaction type goes through
 * `update`.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model.XingYeDirectRefreshTransaction;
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
public class XingYeDirectRefreshTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * This is the only mapper here, because a refresh touches only the XingYe channel table.
     */
    @Autowired
    private AgentOrderXingYePayMapper agentOrderXingYePayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {
        // The cast throws `ClassCastException` if any other transaction subclass is passed in.
        XingYeDirectRefreshTransaction xingYeDirectRefreshTransaction = (XingYeDirectRefreshTransaction)abstractPayTransaction;

        AgentOrderXingYePay agentOrderXingYePay=null;
        AgentOrderXingYePayCriteria agentOrderXingYePayCriteria=new AgentOrderXingYePayCriteria();
        // Matched by order id only; if several rows exist, only the first one returned is updated.
        agentOrderXingYePayCriteria.createCriteria().andOrderIdEqualTo(xingYeDirectRefreshTransaction.getPayOrderId().getId());
        List<AgentOrderXingYePay> agentOrderXingYePays=this.agentOrderXingYePayMapper.selectByExample(agentOrderXingYePayCriteria);

        if(agentOrderXingYePays!=null&&agentOrderXingYePays.size()!=0){
            agentOrderXingYePay=agentOrderXingYePays.get(0);
            copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectRefreshTransaction);
            // With the selective update, null values from the copy are skipped, so a refresh that
            // lacks a field does not clear the stored one.
            this.agentOrderXingYePayMapper.updateByPrimaryKeySelective(agentOrderXingYePay);
        }else{
            agentOrderXingYePay = new AgentOrderXingYePay();
            // Calling the copy before setting the create time is harmless, because the copy never
            // sets the create time.
            copyAgentOrderXingYePay(agentOrderXingYePay, xingYeDirectRefreshTransaction);
            agentOrderXingYePay.setCreateTime(new Date());
            this.agentOrderXingYePayMapper.insertSelective(agentOrderXingYePay);
        }
    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {

    }

    /**
     * Unlike the scan-pay copy, this one also sets the appid. It does not write the trade state or
     * the buyer and amount-breakdown fields, so those keep whatever the pay flow stored.
     */
    private void copyAgentOrderXingYePay(AgentOrderXingYePay agentOrderXingYePay, XingYeDirectRefreshTransaction xingYeDirectRefreshTransaction){

        agentOrderXingYePay.setOrderId(xingYeDirectRefreshTransaction.getPayOrderId().getId());
        agentOrderXingYePay.setAppid(xingYeDirectRefreshTransaction.getAppid());
        agentOrderXingYePay.setMessage(xingYeDirectRefreshTransaction.getMessage());
        agentOrderXingYePay.setDeviceInfo(xingYeDirectRefreshTransaction.getDeviceInfo());
        agentOrderXingYePay.setErrMsg(xingYeDirectRefreshTransaction.getErrMsg());
        agentOrderXingYePay.setOpenid(xingYeDirectRefreshTransaction.getOpenid());
        agentOrderXingYePay.setTradeType(xingYeDirectRefreshTransaction.getTradeType());
        agentOrderXingYePay.setIsSubscribe(xingYeDirectRefreshTransaction.getIsSubscribe());
        agentOrderXingYePay.setPayInfo(xingYeDirectRefreshTransaction.getPayInfo());
        agentOrderXingYePay.setTransactionId(xingYeDirectRefreshTransaction.getTransactionId());
        agentOrderXingYePay.setSubIsSubscribe(xingYeDirectRefreshTransaction.getSubIsSubscribe());
        agentOrderXingYePay.setSubAppid(xingYeDirectRefreshTransaction.getSubAppid());
        agentOrderXingYePay.setOutTransactionId(xingYeDirectRefreshTransaction.getOutTransactionId());
        // Fees are copied only when present, so an earlier stored fee is kept when the refreshed
        // result has none.
        if(xingYeDirectRefreshTransaction.getTotalFee()!=null){
            agentOrderXingYePay.setTotalFee(xingYeDirectRefreshTransaction.getTotalFee());
        }
        if(xingYeDirectRefreshTransaction.getCouponFee()!=null){
            agentOrderXingYePay.setCouponFee(xingYeDirectRefreshTransaction.getCouponFee());
        }
        agentOrderXingYePay.setAttach(xingYeDirectRefreshTransaction.getAttach());
        agentOrderXingYePay.setBankType(xingYeDirectRefreshTransaction.getBankType());
        agentOrderXingYePay.setBankBillno(xingYeDirectRefreshTransaction.getBankBillno());
        agentOrderXingYePay.setTimeEnd(xingYeDirectRefreshTransaction.getTimeEnd());
        // The update time marks when the refresh was applied, not the channel's own end time,
        // which is carried separately in `timeEnd`.
        agentOrderXingYePay.setUpdateTime(new Date());
    }

}
