/*
 * Holds one payment order as an entity keyed by PayOrderId. It carries the agent, merchant, user,
 * store and QR code identities, the goods, the Payment and Refundment objects, an order number, a
 * Status, a Prorata split, timestamps and a terminal number. Every field has a public getter and
 * setter, so callers build and change the order field by field. Nothing here checks how fields
 * combine or which Status may follow another. Status maps each constant to a display label and an
 * integer code, and getStatusByCode turns a stored code back into a constant.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.model.agent.AgentId;

import java.util.Date;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.Validate;

@Getter
@NoArgsConstructor
@SuppressWarnings("ALL")
public class PayOrder extends Entity<PayOrderId> {


    /**
     * Identity references for the parties and QR code tied to this order; all stay null after the
     * no-argument constructor until a setter assigns them.
     */
    protected   AgentId agentId;
    protected  MerchantId merchantId;
    protected  MerchantUserId merchantUserId;
    protected  StoreUserId storeUserId;
    protected  StoreId storeId;
    protected  QrcodeId qrcodeId;

    protected  Good good;
    /**
     * Payment and Refundment are held by reference, so changes made through their own methods show
     * up here without calling these setters.
     */
    protected  Payment payment;
    protected  Refundment refundment;

    protected  PayOrderNumber payOrderNumber;

    protected String note;
    /**
     * Replaced only through setStatus, which accepts any constant at any time; no transition rule
     * is enforced in this class.
     */
    protected  Status status;
    /**
     * Stored exactly as given, typically the instance returned by Prorata.calProrata; it is not
     * recomputed when payment amounts change.
     */
    protected Prorata prorata;
    protected Date updateTime;
    protected String terminalNum;



    /**
     * Unlike the protected fields above, createTime and refundCount are private, so subclasses
     * reach them only through their accessors.
     */
    private Date createTime;

    /**
     * Starts at 0 and changes only through setRefundCount; setting a refundment or a refund status
     * does not raise it.
     */
    private int refundCount;


    public AgentId getAgentId() {
        return agentId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public StoreUserId getStoreUserId() {
        return storeUserId;
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public QrcodeId getQrcodeId() {
        return qrcodeId;
    }

    public Good getGood() {
        return good;
    }

    public Payment getPayment() {
        return payment;
    }

    public Refundment getRefundment() {
        return refundment;
    }

    public PayOrderNumber getPayOrderNumber() {
        return payOrderNumber;
    }

    public String getNote() {
        return note;
    }

    public Status getStatus() {
        return status;
    }

    public Prorata getProrata() {
        return prorata;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public void setAgentId(AgentId agentId) {
        this.agentId = agentId;
    }

    public void setMerchantId(MerchantId merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantUserId(MerchantUserId merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setStoreUserId(StoreUserId storeUserId) {
        this.storeUserId = storeUserId;
    }

    public void setStoreId(StoreId storeId) {
        this.storeId = storeId;
    }

    public void setQrcodeId(QrcodeId qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public void setGood(Good good) {
        this.good = good;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setRefundment(Refundment refundment) {
        this.refundment = refundment;
    }

    public void setPayOrderNumber(PayOrderNumber payOrderNumber) {
        this.payOrderNumber = payOrderNumber;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setProrata(Prorata prorata) {
        this.prorata = prorata;
    }

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getRefundCount() {
        return refundCount;
    }

    /**
     * Each constant pairs a display label with a distinct code from 0 to 9. getStatusByCode
     * matches on these codes, so changing or reusing one changes how stored values map back.
     */
    public enum Status {
        /**
         * 未付款
         **/
        NOT_PAID("未支付", 0),

        /**
         * 已付款
         **/
        PAID("已支付", 1),

        /**
         * 已撤销
         **/
        CANCELLED("已撤销", 2),

        /**
         * 已退款
         **/
        REFUNDED("已退款", 3),
        /**
         * 支付失败
         **/
        FAILED("支付失败", 4),
        /**
         * 部分退款
         **/
        PARTIAL_REFUNDED("部分退款", 5),
        /**
         * 已关闭
         **/
        CLOSED("已关闭", 6),
        /**
         * 冻结中
         **/
        FREEZE("冻结中", 7),

        REFUNDPROCESSING("退款中", 8),

        REFUNDFILED("退款失败", 9)

        ;


        private String name;
        private int code;

        Status(String name, int code){
            this.name = name;
            this.code = code;
        }


        /**
         * Scans values() in declaration order and returns the constant whose code equals the
         * argument, for example 5 gives PARTIAL_REFUNDED; a code with no match, such as 10, ends
         * the loop and throws IllegalArgumentException.
         */
        public static Status getStatusByCode(int code) {
            Validate.notNull(code);

            for(Status returnCode : Status.values()) {
                if(Objects.equals(returnCode.code,code)){
                    return returnCode;
                }
            }

            throw new IllegalArgumentException("Order.Status参数为空");
        }

        public String getName(){
            return this.name;
        }

        public int getCode(){
            return this.code;
        }
    }
}
