/*
 * Totals the discount amounts in a list of Alipay trade fund-bill entries, sorted by the channel
 * each entry was paid through. Each call to fundBill adds onto the four totals held in the fields,
 * so one object collects amounts across every call it gets. The nested FundChannel enum pairs each
 * channel code with a Chinese label, and getName looks a constant up by its code.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alipay.api.domain.TradeFundBill;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * 支付宝资金账单
 */
@Data
public class AliFundBill {
    //折扣
    private BigDecimal discount = new BigDecimal(0);
    //商家折扣
    private BigDecimal mchDiscount  = new BigDecimal(0);
    //其他折扣
    private BigDecimal otherDiscount = new BigDecimal(0);

    //资金渠道中有卡券算优惠金额
    private BigDecimal couponDiscount = new BigDecimal(0);

    /**
     * A null list leaves the totals unchanged, and nothing is ever reset. Example: MDISCOUNT 5.00,
     * COUPON 2.00 and MCARD 3.00 give discount 10.00, mchDiscount 8.00, otherDiscount 2.00 and
     * couponDiscount 7.00.
     */
    public void fundBill(List<TradeFundBill> fundBillList){
        if(fundBillList != null){
            for (TradeFundBill tradeFundBill:fundBillList) {
                // Merchant-funded channels add to discount and mchDiscount, and COUPON or POINT
                // add to discount and otherDiscount. Any other channel, such as ALIPAYACCOUNT or
                // PCREDIT, adds nothing here.
                if (StringUtils.equalsAny(tradeFundBill.getFundChannel(),"MDISCOUNT","DISCOUNT","MCOUPON","MCARD")){
                     // The amount is parsed from a decimal string, so non-numeric text throws
                     // NumberFormatException.
                     discount = discount.add(new BigDecimal(tradeFundBill.getAmount()));
                     mchDiscount = mchDiscount.add(new BigDecimal(tradeFundBill.getAmount()));
                }else if(StringUtils.equalsAny(tradeFundBill.getFundChannel(),"COUPON","POINT")){
                     discount = discount.add(new BigDecimal(tradeFundBill.getAmount()));
                     otherDiscount = otherDiscount.add(new BigDecimal(tradeFundBill.getAmount()));
                }
                // This check runs apart from the branches above and covers five codes without
                // MCARD. A merchant stored-value card therefore counts toward mchDiscount but not
                // toward couponDiscount.
                if(StringUtils.equalsAny(tradeFundBill.getFundChannel(),FundChannel.COUPON.code,FundChannel.POINT.code,FundChannel.DISCOUNT.code,FundChannel.MDISCOUNT.code,FundChannel.MCOUPON.code)){
                    couponDiscount = couponDiscount.add(new BigDecimal(tradeFundBill.getAmount()));
                }
            }
        }
    }

    public enum FundChannel{
        /*
          COUPON：支付宝红包
        */
        COUPON("COUPON", "支付宝红包"),

        /*
          ALIPAYACCOUNT：支付宝账户
        */
        ALIPAYACCOUNT("ALIPAYACCOUNT","支付宝账户"),

        /*
          POINT：集分宝
        */
        POINT("POINT","集分宝"),

        /*
         DISCOUNT：折扣券
        */
        DISCOUNT("DISCOUNT","折扣券"),

        /*
         PCARD：预付卡
        */
        PCARD("PCARD","预付卡"),

        /*
         MCARD：商家储值卡
        */
        MCARD("MCARD","商家储值卡"),

        /*
         MDISCOUNT：商户优惠券
        */
        MDISCOUNT("MDISCOUNT","商户优惠券"),

        /*
         MCOUPON：商户红包
        */
        MCOUPON("MCOUPON","商户红包"),
        /*
          PCREDIT：蚂蚁花呗
         */
        PCREDIT("PCREDIT","蚂蚁花呗");

        private String name;
        private String code;
        /**
         * The code comes first and the label second, matching the order in each constant's
         * declaration.
         */
        FundChannel(String code,String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Scans the constants for an exact code match and returns null when none matches. A null
         * code throws NullPointerException from Validate.notNull.
         */
        public static FundChannel getName(String code){
            Validate.notNull(code);
            for (FundChannel fundChannel:FundChannel.values()) {
                if (Objects.equals(fundChannel.code,code)){
                    return fundChannel;
                }
            }
            return null;
        }
    }
}
