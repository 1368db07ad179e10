/*
 * Writes refreshed WeChat face-pay results into the agent order WeChat pay table, with one row per
 * pay order id. update works as an upsert. It looks up rows by the transaction's pay order id,
 * then either inserts a fresh row or overwrites the first existing one. Both paths go through
 * copyAgentOrderWXPay, so a column added there applies to inserts and updates alike.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxFacePayRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivinia.partner.platform.dao.AgentOrderWXPayMapper;
import com.brivinia.partner.platform.model.AgentOrderWXPay;
import com.brivinia.partner.platform.model.AgentOrderWXPayCriteria;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("wxFacePayRefreshTransactionRepository")
public class WxFacePayRefreshTransactionRepository extends AbstractPayTransactionRepository {

    @Autowired
    private AgentOrderWXPayMapper agentOrderWXPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void update(AbstractPayTransaction entity) {
        // Only WxFacePayRefreshTransaction is accepted. Any other AbstractPayTransaction subtype
        // fails here with a ClassCastException before touching the database.
        WxFacePayRefreshTransaction wxFacePayRefreshTransaction = (WxFacePayRefreshTransaction)entity;
        AgentOrderWXPay agentOrderWXPay = null;

        AgentOrderWXPayCriteria agentOrderWXPayCriteria = new AgentOrderWXPayCriteria();
        agentOrderWXPayCriteria.createCriteria().andOrderIdEqualTo(entity.getPayOrderId().getId());
        List<AgentOrderWXPay> agentOrderWXPays = agentOrderWXPayMapper.selectByExample(agentOrderWXPayCriteria);
        // A null or empty result means this order has no WeChat pay row yet. So the insert path is
        // taken, and it is the only place the create time is set.
        if (agentOrderWXPays == null || agentOrderWXPays.size() == 0){
            agentOrderWXPay = new AgentOrderWXPay();
            copyAgentOrderWXPay(agentOrderWXPay,wxFacePayRefreshTransaction);
            agentOrderWXPay.setCreateTime(new Date());
            //  插入
            agentOrderWXPayMapper.insertSelective(agentOrderWXPay);
        }else{
            // If several rows share the order id, only the first one returned is updated. Its
            // loaded primary key is what updateByPrimaryKeySelective uses to target the row.
            agentOrderWXPay = agentOrderWXPays.get(0);
            copyAgentOrderWXPay(agentOrderWXPay,wxFacePayRefreshTransaction);
            //  更新
            agentOrderWXPayMapper.updateByPrimaryKeySelective(agentOrderWXPay);
        }
    }

    @Override
    public void save(AbstractPayTransaction entity) {

    }

    /**
     * Maps the refresh result onto the row in place. Update time is stamped on every call, so both
     * insert and update paths record when the refresh happened.
     */
    private void copyAgentOrderWXPay(AgentOrderWXPay agentOrderWXPay,WxFacePayRefreshTransaction wxRefreshTransaction){
        agentOrderWXPay.setOrderId(wxRefreshTransaction.getPayOrderId().getId());
        agentOrderWXPay.setTransactionId(wxRefreshTransaction.getTransactionId());
        agentOrderWXPay.setReturnMsg(wxRefreshTransaction.getReturnMsg());
        agentOrderWXPay.setOpenid(wxRefreshTransaction.getOpenid());
        agentOrderWXPay.setIsSubscribe(wxRefreshTransaction.getIsSubscribe());
        agentOrderWXPay.setSubOpenid(wxRefreshTransaction.getSubOpenid());
        agentOrderWXPay.setSubIsSubscribe(wxRefreshTransaction.getSubIsSubscribe());
        agentOrderWXPay.setBankType(wxRefreshTransaction.getBankType());
        agentOrderWXPay.setFeeType(wxRefreshTransaction.getFeeType());
        // A null cash fee is not copied. With the selective update the stored cash fee is kept,
        // and with the selective insert the column is left to its default.
        if (wxRefreshTransaction.getCashFee() != null) {
            agentOrderWXPay.setCashFee(wxRefreshTransaction.getCashFee());
        }
        // Same rule as the cash fee: a missing coupon fee never blanks out a previously stored
        // value.
        if (wxRefreshTransaction.getCouponFee() != null){
            agentOrderWXPay.setCouponFee(wxRefreshTransaction.getCouponFee());
        }
        agentOrderWXPay.setPromotionDetail(wxRefreshTransaction.getPromotionDetail());
        agentOrderWXPay.setUpdateTime(new Date());
        agentOrderWXPay.setWxIsvId(wxRefreshTransaction.getIsvId());
    }

}
