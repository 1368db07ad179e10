// Stand-in for the maker's platform data library: a row of table in_gas_station_signin_count.
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

public class InGasStationSigninCount {

    private Long id;

    private Long changeShiftsRecordId;

    private Date createTime;

    private Byte payEntry;

    private Long signinRecordId;

    private Date updateTime;

    private BigDecimal totalAmount;

    private Integer totalNumber;

    private BigDecimal refundTotalAmount;

    private Integer refundTotalNumber;

    private BigDecimal discountTotalAmount;

    private Integer discountTotalNumber;

    private BigDecimal rechargeTotalAmount;

    private Integer rechargeTotalNumber;

    private BigDecimal giftTotalAmount;

    private Integer giftTotalNumber;

    private Integer giftPointsTotal;

    private Integer consumeScoreGiftTotal;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChangeShiftsRecordId() {
        return changeShiftsRecordId;
    }

    public void setChangeShiftsRecordId(Long changeShiftsRecordId) {
        this.changeShiftsRecordId = changeShiftsRecordId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Byte getPayEntry() {
        return payEntry;
    }

    public void setPayEntry(Byte payEntry) {
        this.payEntry = payEntry;
    }

    public Long getSigninRecordId() {
        return signinRecordId;
    }

    public void setSigninRecordId(Long signinRecordId) {
        this.signinRecordId = signinRecordId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    public BigDecimal getRefundTotalAmount() {
        return refundTotalAmount;
    }

    public void setRefundTotalAmount(BigDecimal refundTotalAmount) {
        this.refundTotalAmount = refundTotalAmount;
    }

    public Integer getRefundTotalNumber() {
        return refundTotalNumber;
    }

    public void setRefundTotalNumber(Integer refundTotalNumber) {
        this.refundTotalNumber = refundTotalNumber;
    }

    public BigDecimal getDiscountTotalAmount() {
        return discountTotalAmount;
    }

    public void setDiscountTotalAmount(BigDecimal discountTotalAmount) {
        this.discountTotalAmount = discountTotalAmount;
    }

    public Integer getDiscountTotalNumber() {
        return discountTotalNumber;
    }

    public void setDiscountTotalNumber(Integer discountTotalNumber) {
        this.discountTotalNumber = discountTotalNumber;
    }

    public BigDecimal getRechargeTotalAmount() {
        return rechargeTotalAmount;
    }

    public void setRechargeTotalAmount(BigDecimal rechargeTotalAmount) {
        this.rechargeTotalAmount = rechargeTotalAmount;
    }

    public Integer getRechargeTotalNumber() {
        return rechargeTotalNumber;
    }

    public void setRechargeTotalNumber(Integer rechargeTotalNumber) {
        this.rechargeTotalNumber = rechargeTotalNumber;
    }

    public BigDecimal getGiftTotalAmount() {
        return giftTotalAmount;
    }

    public void setGiftTotalAmount(BigDecimal giftTotalAmount) {
        this.giftTotalAmount = giftTotalAmount;
    }

    public Integer getGiftTotalNumber() {
        return giftTotalNumber;
    }

    public void setGiftTotalNumber(Integer giftTotalNumber) {
        this.giftTotalNumber = giftTotalNumber;
    }

    public Integer getGiftPointsTotal() {
        return giftPointsTotal;
    }

    public void setGiftPointsTotal(Integer giftPointsTotal) {
        this.giftPointsTotal = giftPointsTotal;
    }

    public Integer getConsumeScoreGiftTotal() {
        return consumeScoreGiftTotal;
    }

    public void setConsumeScoreGiftTotal(Integer consumeScoreGiftTotal) {
        this.consumeScoreGiftTotal = consumeScoreGiftTotal;
    }
}
