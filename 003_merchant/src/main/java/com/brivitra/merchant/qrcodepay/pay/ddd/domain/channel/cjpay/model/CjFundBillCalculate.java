/*
 * Totals the discounts in a list of fund-bill entries. calFundBill sorts each entry by its type
 * value into either a merchant share or a third-party share, and adds every counted amount to the
 * overall discount. The three BigDecimal fields start at zero and carry the running totals, so one
 * instance holds the result of all calls made on it.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Description: 计算优惠信息
 **/
@Data
public class CjFundBillCalculate {
    /**
     * 总优惠
     */
    private BigDecimal discount = new BigDecimal(0);
    /**
     * 商家优惠
     */
    private BigDecimal mchDiscount = new BigDecimal(0);
    /**
     * 第三方优惠
     */
    private BigDecimal otherDiscount = new BigDecimal(0);

    /**
     * Totals only grow: a second call on the same list counts it twice. Null or empty lists leave
     * all three at zero. Each entry needs a non-null type, because getType().getValue() is called
     * before any check. Example: MERCHANT_CONTRIBUTE 2.00 and PAY_CONTRIBUTE 1.50 give discount
     * 3.50, mchDiscount 2.00 and otherDiscount 1.50. Settlement and buyer-pay entries add nothing.
     */
    public void calFundBill(List<FundBillRes> fundBillList){
        if (CollectionUtils.isEmpty(fundBillList)) {
            return;
        }
        for (FundBillRes tradeFundBill : fundBillList) {
            if (StringUtils.equalsAny(tradeFundBill.getType().getValue(), FundBillTypeEnum.MERCHANT_CONTRIBUTE.getValue())) {
                discount = discount.add(tradeFundBill.getAmount());
                mchDiscount = mchDiscount.add(tradeFundBill.getAmount());
            } else if (StringUtils.equalsAny(tradeFundBill.getType().getValue(),
                    FundBillTypeEnum.PAY_CONTRIBUTE.getValue(),
                    FundBillTypeEnum.OTHER_CONTRIBUTE.getValue())) {
                discount = discount.add(tradeFundBill.getAmount());
                otherDiscount = otherDiscount.add(tradeFundBill.getAmount());
            }
        }
    }

    public enum FundBillTypeEnum{
        MERCHANT_SETTLEMENT_AMOUNT("MERCHANT_SETTLEMENT_AMOUNT"),
        MERCHANT_CONTRIBUTE("MERCHANT_CONTRIBUTE"),
        BUYER_PAY_AMOUNT("BUYER_PAY_AMOUNT"),
        PAY_CONTRIBUTE("PAY_CONTRIBUTE"),
        OTHER_CONTRIBUTE("OTHER_CONTRIBUTE");
        private String value;
        public String getValue() {
            return value;
        }
        FundBillTypeEnum(String value) {
            this.value = value;
        }
        /**
         * Linear scan over the constants by exact string match; an unknown or null value returns
         * null instead of throwing.
         */
        public static FundBillTypeEnum getByValue(String value) {
            for (FundBillTypeEnum fundBillTypeEnum : FundBillTypeEnum.values()) {
                if (fundBillTypeEnum.getValue().equals(value)) {
                    return fundBillTypeEnum;
                }
            }

            return null;
        }
    }
}
