/*
 * Splits a profit-share rate between merchant (prorata) and agent (subProrata) from three inputs
 * where -1.0 means "not set". calProrata chooses a branch by which inputs are set, overwrites both
 * fields on this instance and returns this, so callers read the result through the two getters.
 * The arithmetic goes through BigDecimalUtils helpers.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.commons.BigDecimalUtils;
import com.brivitra.commons.exception.BaseException;

/**
 * 分润方案
 **/
public class Prorata {

    /**
     * 商户分润比例
     */
    private Double prorata;
    /**
     * 代理商分润比例
     */
    private Double subProrata;

    /**
     * Both rates start at 0.0, so the getters return zero rather than null before calProrata runs.
     */
    public Prorata() {
        this.prorata = 0.0;
        this.subProrata = 0.0;
    }

    public Prorata(Double prorate, Double subProrata) {
        this.prorata = prorate;
        this.subProrata = subProrata;
    }

    /**
     * 产品分润计算规则, -1 表示未设置
     *
     * @param agentProrata 代理商分润
     * @param isvProrata 产品分润
     * @param merchantProrataLimit 商户可设分润上限
     */
    public Prorata calProrata(Double agentProrata, Double isvProrata, Double merchantProrataLimit) throws BaseException {

        // With no merchant limit, the split comes from the isv and agent rates alone. All three
        // arguments must be non-null, because equals and unboxing would throw
        // NullPointerException.
        if (merchantProrataLimit.equals(-1.0)) {
            if (isvProrata.equals(-1.0)) {
                if (agentProrata.equals(-1.0)) {
                    this.prorata = isvProrata;
                    this.subProrata = -1.0d;
                } else {
                    if (agentProrata > isvProrata) {
                        // Here isv is -1.0, so any agent rate above it makes isv minus agent
                        // negative. For example, agent 0.2 gives prorata 0.0 and subProrata -1.0.
                        this.prorata = BigDecimalUtils.sub(isvProrata, agentProrata) < 0.0 ? 0.0 : BigDecimalUtils.sub(isvProrata, agentProrata);
                        this.subProrata = isvProrata;
                    } else {
                        this.prorata = BigDecimalUtils.sub(isvProrata, agentProrata) < 0.0 ? 0.0 : BigDecimalUtils.sub(isvProrata, agentProrata);
                        this.subProrata = agentProrata;
                    }
                }
            } else {
                if (agentProrata.equals(-1.0)) {
                    this.prorata = isvProrata;
                    this.subProrata = -1.0d;
                } else {
                    // An agent rate above isv leaves the merchant 0.0 and caps the agent at isv.
                    // Otherwise, for example isv 0.6 and agent 0.2, prorata is 0.4 and subProrata
                    // 0.2.
                    if (agentProrata > isvProrata) {
                        this.prorata = 0.0;
                        this.subProrata = isvProrata;
                    } else {
                        this.prorata = BigDecimalUtils.sub(isvProrata, agentProrata) < 0.0 ? 0.0 : BigDecimalUtils.sub(isvProrata, agentProrata);
                        this.subProrata = agentProrata;
                    }
                }
            }
        } else {
            // When a limit is set but no agent rate is, subProrata stays -1.0. Prorata becomes the
            // smaller of the limit and isv, or the limit alone when isv is unset.
            if (agentProrata.equals(-1.0)) {
                if (isvProrata.equals(-1.0)) {
                    this.prorata = merchantProrataLimit;
                    this.subProrata = agentProrata;
                } else {
                    if (merchantProrataLimit > isvProrata) {
                        this.prorata = isvProrata;
                        this.subProrata = agentProrata;
                    } else {
                        this.prorata = merchantProrataLimit;
                        this.subProrata = agentProrata;
                    }
                }
            } else {
                if (isvProrata.equals(-1.0)) {
                    // With no isv rate, limit 0.3 and agent 0.1 give prorata 0.2 and subProrata
                    // 0.1. If the agent rate reaches the limit, prorata clamps to 0.0 and
                    // subProrata becomes the limit.
                    if (merchantProrataLimit > agentProrata) {
                        this.prorata =  BigDecimalUtils.sub(merchantProrataLimit, agentProrata) < 0.0 ? 0.0 : BigDecimalUtils.sub(merchantProrataLimit, agentProrata);
                        this.subProrata = agentProrata;
                    } else {
                        this.prorata = BigDecimalUtils.sub(merchantProrataLimit, agentProrata) < 0.0 ? 0.0 : BigDecimalUtils.sub(merchantProrataLimit, agentProrata);
                        this.subProrata = merchantProrataLimit;
                    }
                } else {
                    if (BigDecimalUtils.add(isvProrata, agentProrata) > isvProrata) {
                        if (agentProrata > isvProrata) {
                            this.prorata = 0.0;
                            this.subProrata = merchantProrataLimit;
                        } else {
                            // After this reassignment, the divisor isv plus agent equals the
                            // original isv. For example, isv 0.5, agent 0.2 and limit 0.4 give
                            // prorata 0.3/0.5*0.4 = 0.24 and subProrata 0.2/0.5*0.4 = 0.16.
                            isvProrata = BigDecimalUtils.sub(isvProrata, agentProrata);
                            this.prorata = BigDecimalUtils.mul(BigDecimalUtils.div(isvProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);
                            this.subProrata = BigDecimalUtils.mul(BigDecimalUtils.div(agentProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);
                        }
                    } else {
                        isvProrata = BigDecimalUtils.sub(isvProrata, agentProrata);
                        this.prorata = BigDecimalUtils.mul(BigDecimalUtils.div(isvProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);
                        this.subProrata = BigDecimalUtils.mul(BigDecimalUtils.div(agentProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);
                    }
                }
            }
        }
        return this;
    }

    public Double getProrata() {
        return prorata;
    }

    public Double getSubProrata() {
        return subProrata;
    }

}
