/*
 * Extends the AutoOrderWxPay record with two text fields, promotionDetail and couponData. Setters
 * trim their input and keep null as null. toString reports only these two fields plus the hashCode
 * value, not the inherited ones.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.io.Serializable;

public class AutoOrderWxPayWithBLOBs extends AutoOrderWxPay implements Serializable {
    /**
     * 优惠详情
     */
    private String promotionDetail;

    /**
     *  优惠券信息
     */
    private String couponData;

    private static final long serialVersionUID = 1L;

    /**
     * 优惠详情
     */
    public String getPromotionDetail() {
        return promotionDetail;
    }

    public void setPromotionDetail(String promotionDetail) {
        // A null argument stays null; otherwise surrounding whitespace is dropped. So "  10% off "
        // is stored as "10% off", and an all-blank string becomes empty.
        this.promotionDetail = promotionDetail == null ? null : promotionDetail.trim();
    }

    /**
     *  优惠券信息
     */
    public String getCouponData() {
        return couponData;
    }

    public void setCouponData(String couponData) {
        this.couponData = couponData == null ? null : couponData.trim();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // getClass() resolves at runtime, so a subclass instance prints its own simple name.
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        sb.append("Hash = ").append(hashCode());
        sb.append(", promotionDetail=").append(promotionDetail);
        sb.append(", couponData=").append(couponData);
        sb.append("]");
        return sb.toString();
    }
}
