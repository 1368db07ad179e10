/*
 * Writes the WeChat channel details of a card-swipe pay transaction into the auto-order WeChat pay
 * table. The row is found by the transaction's pay order id. update inserts a new row when none
 * matches and otherwise overwrites the first match. Both paths fill the row through
 * copyAgentOrderWXPay, so the two paths always map the same fields. Loading and saving are
 * declared for the repository contract, but only update touches the database.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoOrderWxPayMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayWithBLOBs;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: 微信-刷卡交易-仓储适配器
 */
@Component(value = "wxRefreshTransactionRepository")
public class WxRefreshTransactionRepository extends AbstractPayTransactionRepository {

    /**
     * The only data access in this class: selectByExampleWithBLOBs reads matching rows and
     * insertSelective or updateByPrimaryKeySelective writes them, including the large-text
     * columns.
     */
    @Autowired
    private AutoOrderWxPayMapper autoOrderWxPayMapper;

    @Override
    public AbstractPayTransaction fromId(PayTransactionId id) {
        return null;
    }

    @Override
    public void save(AbstractPayTransaction entity) {
    }

    /**
     * Insert-or-update keyed by pay order id. The cast throws ClassCastException for any entity
     * that is not a WxRefreshTransaction.
     */
    @Override
    public void update(AbstractPayTransaction entity) {
        WxRefreshTransaction wxRefreshTransaction = (WxRefreshTransaction) entity;
        AutoOrderWxPayExample autoOrderWxPayExample = new AutoOrderWxPayExample();
        // The criteria match every row for this order id, so the result can hold more than one
        // row.
        autoOrderWxPayExample.createCriteria().andOrderIdEqualTo(entity.getPayOrderId().getId());
        List<AutoOrderWxPayWithBLOBs> autoOrderWxPayWithBLOBList = autoOrderWxPayMapper.selectByExampleWithBLOBs(autoOrderWxPayExample);
        // A null or empty result means no row exists for the order yet. The create time is set
        // only on this insert branch, so later updates keep the original value.
        if(autoOrderWxPayWithBLOBList == null || autoOrderWxPayWithBLOBList.size() == 0){
            AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOBs = new AutoOrderWxPayWithBLOBs();
            copyAgentOrderWXPay(autoOrderWxPayWithBLOBs, wxRefreshTransaction);
            autoOrderWxPayWithBLOBs.setCreateTime(new Date());
            autoOrderWxPayMapper.insertSelective(autoOrderWxPayWithBLOBs);
        }else{
            // When several rows share the order id, only the first returned row is refreshed and
            // the others stay untouched.
            AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOBs = autoOrderWxPayWithBLOBList.get(0);
            copyAgentOrderWXPay(autoOrderWxPayWithBLOBs, wxRefreshTransaction);
            // The selective update writes only non-null properties. A field copied as null
            // therefore leaves the stored column as it was rather than clearing it.
            autoOrderWxPayMapper.updateByPrimaryKeySelective(autoOrderWxPayWithBLOBs);
        }
    }

    /**
     * 拷贝交易通道字段(微信)
     *
     * @param autoOrderWxPayWithBLOB 持久化模型
     * @param wxRefreshTransaction
     */
    private void copyAgentOrderWXPay(AutoOrderWxPayWithBLOBs autoOrderWxPayWithBLOB,
                                     WxRefreshTransaction wxRefreshTransaction) {
        // Sets the order id, the key the update method searches by. On the update path this
        // rewrites the same value.
        autoOrderWxPayWithBLOB.setOrderId(wxRefreshTransaction.getPayOrderId().getId());  //自助系统订单id
        autoOrderWxPayWithBLOB.setTransactionId(wxRefreshTransaction.getTransactionId());
        // 必填参数
        autoOrderWxPayWithBLOB.setReturnMsg(wxRefreshTransaction.getReturnMsg());
        autoOrderWxPayWithBLOB.setOpenid(wxRefreshTransaction.getOpenid());
        autoOrderWxPayWithBLOB.setIsSubscribe(wxRefreshTransaction.getIsSubscribe());
        autoOrderWxPayWithBLOB.setSubOpenid(wxRefreshTransaction.getSubOpenid());
        autoOrderWxPayWithBLOB.setSubIsSubscribe(wxRefreshTransaction.getSubIsSubscribe());
        autoOrderWxPayWithBLOB.setBankType(wxRefreshTransaction.getBankType());
        autoOrderWxPayWithBLOB.setFeeType(wxRefreshTransaction.getFeeType());
        autoOrderWxPayWithBLOB.setCashFeeType(wxRefreshTransaction.getCashFeeType());
        // Cash fee and coupon fee are copied only when present. On the update path this keeps the
        // value already loaded into the row instead of replacing it with null.
        if (wxRefreshTransaction.getCashFee() != null) {
            autoOrderWxPayWithBLOB.setCashFee(wxRefreshTransaction.getCashFee());
        }
        if (wxRefreshTransaction.getCouponFee() != null) {
            autoOrderWxPayWithBLOB.setCouponFee(wxRefreshTransaction.getCouponFee());
        }
        // The update time is stamped on every copy, so both the insert and the update record the
        // moment of this write.
        autoOrderWxPayWithBLOB.setUpdateTime(new Date());
        autoOrderWxPayWithBLOB.setWxIsvId(wxRefreshTransaction.getIsvId());
        // 条件参数
        autoOrderWxPayWithBLOB.setPromotionDetail(wxRefreshTransaction.getPromotionDetail());
        autoOrderWxPayWithBLOB.setAppid(wxRefreshTransaction.getAppid());
        autoOrderWxPayWithBLOB.setSubAppid(wxRefreshTransaction.getSubAppid());
        autoOrderWxPayWithBLOB.setMchId(wxRefreshTransaction.getMchId());
        autoOrderWxPayWithBLOB.setSubMchId(wxRefreshTransaction.getSubMchId());
        autoOrderWxPayWithBLOB.setDeviceInfo(wxRefreshTransaction.getDeviceInfo());
        autoOrderWxPayWithBLOB.setTransactionId(wxRefreshTransaction.getTransactionId());
        autoOrderWxPayWithBLOB.setAttach(wxRefreshTransaction.getAttach());
        autoOrderWxPayWithBLOB.setTimeEnd( wxRefreshTransaction.getTimeEnd());
        // The non-blank check is made on the text form of the settlement total, while the stored
        // value comes from getSettlementTotalAmount.
        if (StringUtils.isNotBlank(wxRefreshTransaction.getSettlementTotalFee())) {
            autoOrderWxPayWithBLOB.setSettlementTotalFee(wxRefreshTransaction.getSettlementTotalAmount());
        }
        autoOrderWxPayWithBLOB.setDetail(wxRefreshTransaction.getDetail());
        if (StringUtils.isNotBlank(wxRefreshTransaction.getCouponCount())) {
            // Coupon count arrives as text and is parsed only when non-blank. For example, "2" is
            // stored as 2, and non-numeric text throws NumberFormatException before anything is
            // written.
            autoOrderWxPayWithBLOB.setCouponCount(Integer.parseInt(wxRefreshTransaction.getCouponCount()));
        }
        autoOrderWxPayWithBLOB.setTradeStateDesc(wxRefreshTransaction.getTradeStateDesc());
        autoOrderWxPayWithBLOB.setVersion(wxRefreshTransaction.getVersion());
        autoOrderWxPayWithBLOB.setCouponData(wxRefreshTransaction.getCouponData());
    }

}
