/*
 * Serves the pay flow's merchant lookups and commission split. getMerchantKey loads an application
 * row by appId and passes it through checkApplicationStatus, so callers only get applications that
 * pass that check. getOpenid and getMerchantUser read the payer identity for a merchant, and
 * getWXIsv resolves a merchant's WeChat ISV settings from the in-memory Dictionary.WXIsv map.
 * getCommissionCommon divides a commission between a rate (prorata) and a sub-level rate
 * (subProrata), treating -1.0 in any input as "no rule". It does its arithmetic through the
 * BigDecimal helpers at the end of the class.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.exception.IllegalDataException;
import com.brivitra.merchant.exception.WXIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.AgentMerchantApplicationCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.MerchantApplicationCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.HaiPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CommissionCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.UnauthorizedException;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class HaiPayServiceImpl implements HaiPayService {

  private static final Logger log = LoggerFactory.getLogger(HaiPayServiceImpl.class);

  @Autowired
  private AgentWXPayMerchantMapper agentWXPayMerchantMapper;
  @Autowired
  private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;
  @Autowired
  private AgentMerchantUserMapper agentMerchantUserMapper;
  @Autowired
  private AgentMerchantApplicationCommonMapper agentMerchantApplicationCommonMapper;

  @Value("${wxPay.commitUrl:}")
  private String commitUrl;

  /**
   * Throws UnauthorizedException instead of returning when the mapper finds nothing or the status
   * check fails, so any value returned has passed checkApplicationStatus.
   */
  @Override
  public MerchantApplicationCommon getMerchantKey(String appId) throws Exception {
    MerchantApplicationCommon applicationCommon = agentMerchantApplicationCommonMapper.getMerchantKey(appId);
    this.checkApplicationStatus(applicationCommon);
    return applicationCommon;
  }

  /**
   * Requires exactly one binding row for the merchant; zero or several rows raise
   * IllegalDataException. A wxIsvId with no entry in Dictionary.WXIsv raises
   * WXIsvNotExistsException.
   */
  private MerchantWXIsvCommon getWXIsv(Long merchantId) throws Exception {
    AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
    merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
    List<AgentWXPayMerchant> merchantWXPayMerchants = agentWXPayMerchantMapper.selectByExample(merchantWXPayMerchantCriteria);

    if (merchantWXPayMerchants == null || merchantWXPayMerchants.size() != 1) {
      log.info("拿取微信配置...ERROR");
      throw new IllegalDataException();
    }

    AgentWXPayMerchant merchantWXPayMerchant = merchantWXPayMerchants.get(0);
    Long key = merchantWXPayMerchant.getWxIsvId();
    log.info("拿取微信配置...Key：" + key);
    MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(key);
    if (merchantWXIsvCommon == null) {
      throw new WXIsvNotExistsException();
    }
    return merchantWXIsvCommon;
  }

  @Override
  public String getOpenid(Long merchantId) throws BaseException {
    return merchantPayOrderCommonMapper.getOpenid(merchantId);
  }

  /**
   * Returns null for a null openid without querying, and null when no row matches both openid and
   * merchantId. If several rows match, the first row the mapper returns is used.
   */
  @Override
  public AgentMerchantUser getMerchantUser(Long merchantId, String openid) throws Exception {

    if (openid == null) return null;

    AgentMerchantUserCriteria agentMerchantUserCriteria = new AgentMerchantUserCriteria();
    agentMerchantUserCriteria.createCriteria().andOpenidEqualTo(openid).andMerchantIdEqualTo(merchantId);
    List<AgentMerchantUser> selectByExample = agentMerchantUserMapper.selectByExample(agentMerchantUserCriteria);
    if (selectByExample.size() == 0) return null;
    return selectByExample.get(0);
  }

  /**
   * 通用佣金计算方法
   *
   * @param subProrata  子级（图扑）代理
   * @param prorata     （营销策略）代理
   * @param ProraraLimit（营销策略）限额
   * @param ceiling     （图扑）限额
   * @return 佣金分配
   * @throws BaseException
   */
  @Override
  public CommissionCommon getCommissionCommon(Double subProrata, Double prorata, Double ProraraLimit, Double ceiling) throws BaseException {

    // Picks a branch by which inputs equal the -1.0 marker. A -1.0 left in the result's subProrata
    // means no sub-level share.
    CommissionCommon commissionCommon = new CommissionCommon();

    // Without a limit, the ceiling caps the shares. For example, ceiling 0.5 with subProrata 0.3
    // gives prorata 0.2 and subProrata 0.3, while subProrata 0.6 gives prorata 0 (0.5 - 0.6
    // clamped) and subProrata 0.5.
    if (ProraraLimit.equals(-1.0)) { //无营销策略佣金规则


      if (prorata.equals(-1.0)) {  //无图扑营销策略佣金规则

        if (subProrata.equals(-1.0)) {  //无下级图扑营销策略佣金规则，取商户

          commissionCommon.setProrata(ceiling);
          commissionCommon.setSubProrata(-1.0);
        } else { //有下级图扑营销策略佣金规则
          if (subProrata > ceiling) { //限额
            commissionCommon.setProrata(sub(ceiling, subProrata) < 0.0 ? 0.0 : sub(ceiling, subProrata));
            commissionCommon.setSubProrata(ceiling);
          } else {
            commissionCommon.setProrata(sub(ceiling, subProrata) < 0.0 ? 0.0 : sub(ceiling, subProrata));
            commissionCommon.setSubProrata(subProrata);
          }
        }
      } else {//有图扑营销策略佣金规则
        if (subProrata.equals(-1.0)) { //无下级图扑营销策略佣金规则
          // With only prorata set, the result is the smaller of prorata and ceiling, so prorata
          // 0.6 with ceiling 0.5 gives 0.5.
          if (prorata > ceiling) {

            commissionCommon.setProrata(ceiling);
            commissionCommon.setSubProrata(-1.0);
          } else {
            commissionCommon.setProrata(prorata);
            commissionCommon.setSubProrata(-1.0);
          }

        } else { //有下级图扑营销策略佣金规则
          // When both rates are set, the incoming prorata is not used: prorata becomes whatever
          // the ceiling leaves after subProrata, never below 0.
          if (subProrata > ceiling) {

            commissionCommon.setProrata(0.0);
            commissionCommon.setSubProrata(ceiling);
          } else {
            commissionCommon.setProrata(sub(ceiling, subProrata) < 0.0 ? 0.0 : sub(ceiling, subProrata));
            commissionCommon.setSubProrata(subProrata);
          }
        }
      }

    } else { //有营销策略佣金规则

      // With a limit and no sub-level rate, prorata is the limit when prorata is -1.0 and
      // otherwise the smaller of limit and prorata; subProrata stays -1.0.
      if (subProrata.equals(-1.0)) { //无图扑营销策略佣金规则
        if (prorata.equals(-1.0)) { //无营销策略佣金规则
          commissionCommon.setProrata(ProraraLimit);
          commissionCommon.setSubProrata(subProrata);
        } else { //有营销策略佣金规则
          if (ProraraLimit > prorata) {
            commissionCommon.setProrata(prorata);
            commissionCommon.setSubProrata(subProrata);
          } else {
            commissionCommon.setProrata(ProraraLimit);
            commissionCommon.setSubProrata(subProrata);
          }
        }

      } else { //有图扑营销策略佣金
        if (prorata.equals(-1.0)) {
          // prorata gets max(0, limit - subProrata) and subProrata is capped at the limit, so
          // limit 0.3 with subProrata 0.5 gives 0 and 0.3.
          if (ProraraLimit > subProrata) {

            commissionCommon.setProrata(sub(ProraraLimit, subProrata) < 0.0 ? 0.0 : sub(ProraraLimit, subProrata));
            commissionCommon.setSubProrata(subProrata);
          } else {
            commissionCommon.setProrata(sub(ProraraLimit, subProrata) < 0.0 ? 0.0 : sub(ProraraLimit, subProrata));
            commissionCommon.setSubProrata(ProraraLimit);
          }
        } else {
          // Both sides of this test compute the same proportional split, except when subProrata
          // alone exceeds the ceiling; in that case the whole limit goes to subProrata.
          if (add(prorata, subProrata) > ceiling) {
            if (subProrata > ceiling) {
              commissionCommon.setProrata(0.0);
              commissionCommon.setSubProrata(ProraraLimit);
            } else {
              // prorata is reassigned first, so add(prorata, subProrata) on the following lines
              // equals the ceiling and the limit is split in proportion. Ceiling 0.5, subProrata
              // 0.2 and limit 0.3 give prorata 0.3/0.5*0.3 = 0.18 and subProrata 0.2/0.5*0.3 =
              // 0.12. A ceiling of 0 makes the divisor zero, and BigDecimal.divide throws
              // ArithmeticException.
              prorata = sub(ceiling, subProrata);
              commissionCommon.setProrata(
                  mul(div(prorata, add(prorata, subProrata)), ProraraLimit));
              commissionCommon.setSubProrata(mul(div(subProrata, add(prorata, subProrata)), ProraraLimit));
            }
          } else {
            prorata = sub(ceiling, subProrata);
            commissionCommon.setProrata(
                mul(div(prorata, add(prorata, subProrata)), ProraraLimit));
            commissionCommon.setSubProrata(mul(div(subProrata, add(prorata, subProrata)), ProraraLimit));
          }
        }
      }
    }
    return commissionCommon;
  }

  /**
   * Converting through Double.toString uses each double's shortest decimal form. So sub(0.3, 0.1)
   * returns 0.2 rather than the 0.19999999999999998 that plain double subtraction gives; add and
   * mul work the same way.
   */
  private static double sub(double d1, double d2) {
    BigDecimal b1 = new BigDecimal(Double.toString(d1));
    BigDecimal b2 = new BigDecimal(Double.toString(d2));
    return b1.subtract(b2).doubleValue();
  }

  private static double add(double d1, double d2) {
    BigDecimal b1 = new BigDecimal(Double.toString(d1));
    BigDecimal b2 = new BigDecimal(Double.toString(d2));
    return b1.add(b2).doubleValue();
  }

  private static double mul(double d1, double d2) {
    BigDecimal b1 = new BigDecimal(Double.toString(d1));
    BigDecimal b2 = new BigDecimal(Double.toString(d2));
    return b1.multiply(b2).doubleValue();
  }


  /**
   * Ratios in the commission split are rounded to four places, so 1/3 becomes 0.3333 and 2/3
   * becomes 0.6667.
   */
  private static double div(double d1, double d2) {
    return div(d1, d2, 4);
  }

  /**
   * 提供相对精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
   *
   * @param d1    被除数
   * @param d2    除数
   * @param scale 表示表示需要精确到小数点以后几位。
   * @return 两个参数的商
   */
  private static double div(double d1, double d2, int scale) {
    if (scale < 0) {
      throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }
    BigDecimal b1 = new BigDecimal(Double.toString(d1));
    BigDecimal b2 = new BigDecimal(Double.toString(d2));
    return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  @Override
  public void checkApplicationStatus(MerchantApplicationCommon merchantApplicationCommon) throws UnauthorizedException {
    // A null application or any status other than 2 is rejected with UnauthorizedException.
    if (merchantApplicationCommon == null || !merchantApplicationCommon.getStatus().equals((byte) 2)) {
      throw new UnauthorizedException();
    }
  }


}
