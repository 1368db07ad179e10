/*
 * Splits a rate into a direct share (prorata) and a sub share (subProrata), using an agent rate,
 * an isv rate and a merchant limit, where -1.0 marks an unset input. calProrata writes both fields
 * on this instance and returns it; both fields start at 0.0. The traces below take BigDecimalUtils
 * add, sub, mul and div as plain arithmetic.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.commons.BigDecimalUtils;
import com.brivitra.commons.exception.BaseException;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Getter
public class Prorata {

    private Double prorata = 0.0;
    private Double subProrata = 0.0;

    public Prorata calProrata(Double agentProrata, Double isvProrata, Double merchantProrataLimit) throws BaseException {

        // -1.0 means the rate is not set
        if (merchantProrataLimit.equals(-1.0)) {
            // With no merchant limit and no isv rate, an unset agent rate gives -1.0 for both
            // fields. An agent rate above -1.0, for example 0.3, clamps prorata to 0 and sets
            // subProrata to -1.0.
            if (isvProrata.equals(-1.0)) {
                if (agentProrata.equals(-1.0)) {
                    prorata = isvProrata;
                    subProrata = -1.0;
                } else  {
                    //只有代理商有分润
                    if (agentProrata > isvProrata) {
                        prorata = (BigDecimalUtils.sub(isvProrata, agentProrata) < 0) ? 0 : BigDecimalUtils.sub(isvProrata, agentProrata);
                        subProrata = isvProrata;
                    } else {
                        prorata = (BigDecimalUtils.sub(isvProrata, agentProrata)<0) ? 0 :BigDecimalUtils.sub(isvProrata, agentProrata);

                        subProrata = agentProrata;
                    }
                }
            } else {
                if (agentProrata.equals(-1.0)) {
                    prorata = isvProrata;
                    subProrata = -1.0;
                } else {
                    // The agent share is capped at the isv rate. For example, isv 0.4 and agent
                    // 0.6 give prorata 0 and subProrata 0.4, while isv 0.6 and agent 0.2 give 0.4
                    // and 0.2.
                    if (agentProrata > isvProrata) {
                        prorata = 0D;
                        subProrata = isvProrata;
                    } else {
                        prorata = (BigDecimalUtils.sub(isvProrata, agentProrata)<0)  ? 0: BigDecimalUtils.sub(isvProrata, agentProrata);
                        subProrata = agentProrata;
                    }
                }
            }
        } else {
            // With a merchant limit but no agent rate, subProrata is -1.0. prorata is the smaller
            // of the limit and the isv rate, or the limit itself when the isv rate is also unset;
            // for example, limit 0.5 and isv 0.3 give 0.3.
            if (agentProrata.equals(-1.0)) {
                if (isvProrata.equals(-1.0)) {
                    prorata = merchantProrataLimit;
                    subProrata = agentProrata;
                } else {
                    //渠道商没有设置
                    if (merchantProrataLimit > isvProrata) {
                        prorata = isvProrata;
                        subProrata = agentProrata;
                    } else {
                        prorata = merchantProrataLimit;
                        subProrata = agentProrata;
                    }
                }
            } else {
                if (isvProrata.equals(-1.0)) {
                    // Without an isv rate, the agent takes up to the limit and prorata gets the
                    // rest. For example, limit 0.5 and agent 0.2 give 0.3 and 0.2, while limit 0.2
                    // and agent 0.5 give 0 and 0.2.
                    if (merchantProrataLimit > agentProrata) {
                        prorata = (BigDecimalUtils.sub(merchantProrataLimit, agentProrata) < 0) ? 0 :BigDecimalUtils.sub(merchantProrataLimit, agentProrata);

                        subProrata = agentProrata;
                    } else {
                        prorata = (BigDecimalUtils.sub(merchantProrataLimit, agentProrata)<0) ? 0 :BigDecimalUtils.sub(merchantProrataLimit, agentProrata);
                        subProrata = merchantProrataLimit;
                    }
                } else {

                    // This test holds when agentProrata is positive. An agent rate above the isv
                    // rate then hands the whole limit to subProrata and leaves prorata at 0.
                    if (BigDecimalUtils.add(isvProrata, agentProrata) > isvProrata) {
                        if (agentProrata > isvProrata) {
                            prorata = 0D;
                            subProrata = merchantProrataLimit;
                        } else {
                            // isvProrata now holds the isv-minus-agent difference, so
                            // add(isvProrata, agentProrata) below rebuilds the original isv rate
                            // and the limit is split in proportion. For example, isv 0.6, agent
                            // 0.2 and limit 0.3 give 0.4/0.6×0.3 = 0.2 and 0.2/0.6×0.3 = 0.1.
                            isvProrata = BigDecimalUtils.sub(isvProrata, agentProrata);
                            prorata = BigDecimalUtils.mul(BigDecimalUtils.div(isvProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);
                            subProrata = BigDecimalUtils.mul(BigDecimalUtils.div(agentProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);
                        }
                    } else {
                        // Reached when agentProrata is zero or less, using the same proportional
                        // split; for example, agent 0, isv 0.6 and limit 0.3 give prorata 0.3 and
                        // subProrata 0.
                        isvProrata = BigDecimalUtils.sub(isvProrata, agentProrata);
                        prorata = BigDecimalUtils.mul(BigDecimalUtils.div(isvProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);

                        subProrata = BigDecimalUtils.mul(BigDecimalUtils.div(agentProrata, BigDecimalUtils.add(isvProrata, agentProrata)), merchantProrataLimit);
                    }

                }
            }
        }


        return this;
    }
}
