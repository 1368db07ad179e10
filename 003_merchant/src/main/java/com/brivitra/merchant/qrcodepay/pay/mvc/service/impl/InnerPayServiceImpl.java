/*
 * Starts micro-payments for a merchant. Each public method first looks up the merchant's MICRO_PAY
 * channel for the requested pay entry. On channel id 14 it creates an order with
 * payApplication.precreate and returns a redirect URL from publicConfigApplication.getMybankConf;
 * on other channels it pays through WeChat micro pay. tpCTB runs tpPreCTB to create the order and
 * then pays against the returned order id. ctb instead pays against an existing order, a qrcode or
 * a merchant user.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.InnerPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.InnerPayCTBCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.InnerPayTpPreCTBCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InnerPayCTBResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InnerPayTpPreCTBResult;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InnerPayServiceImpl implements InnerPayService {

  @Autowired
  private PayApplication payApplication;
  @Autowired
  private ObjectMapper objectMapper;
  @Autowired
  private PayChannelRepository payChannelRepository;
  @Autowired
  private PublicConfigApplication publicConfigApplication;


  /**
   * Needs at least one of merchantUserId, qrcodeId and orderId. Only WXPAY is handled in the
   * switch; for any other entry the result comes back with just payEntry set.
   */
  @Override
  public InnerPayCTBResult ctb(InnerPayCTBCommand command) {
    PayEntry entry = PayEntry.getPayEntry(command.getPayEntry());
    Long merchantId = command.getMerchantId();
    Long merchantUserId = command.getMerchantUserId();
    Long qrcodeId = command.getQrcodeId();
    Long orderId = command.getOrderId();

    if (null == merchantUserId && null == qrcodeId && null == orderId) {
      throw new BaseException("", "参数校验不通过");
    }

    InnerPayCTBResult result = new InnerPayCTBResult();
    result.setPayEntry(entry.value);
    PayChannelId payChannelId = payChannelRepository
        .selectByPayEntryPayTypeMerchantId(entry, PayType.MICRO_PAY, new MerchantId(merchantId)).getId();

    switch (entry) {
      case WXPAY:
        WxMicroPayCommand wx = command.getWxMicroPayCommand();
        // On channel id 14 a new order is created from the WeChat command's terminal and amount,
        // with empty goods, attach, callback and note. The caller is then sent to the returned URL
        // instead of paying here.
        if (14 == payChannelId.getId()) {
          ProcreateCommand procreateCommand = new ProcreateCommand(new MerchantId(command.getMerchantId()),
              new MerchantUserId(command.getMerchantUserId()), wx.getPayTerminal(), entry, wx.getAmount()
              , null, new Good("", ""), "",
              new CallBackUrl(""), "");
          procreateCommand.setPayType(PayType.MICRO_PAY);
          if(null != command.getQrcodeId()){
            procreateCommand.setQrcodeId(command.getQrcodeId());
          }
          ProcreateResult precreate = payApplication.precreate(procreateCommand);
          // The amount passed to the URL builder is rounded half-up to two decimal places.
          BigDecimal amount = BigDecimal.valueOf(wx.getAmount().getValue()).setScale(2, RoundingMode.HALF_UP);
          //计算无卡支付路径
          PublicConfigResult mybankConf = mybankCTBUri(command.getMemberId(), entry, merchantId, qrcodeId, amount, precreate.getOrderNumber());

          result.setNeedRedirect(true);
          result.setRedirectUrl(mybankConf.getUrl());
          return result;
        }
        // Any channel other than 14 pays directly through WeChat micro pay.
        wxChannelCTB(command, result);
        break;
    }
    return result;
  }

  /**
   * Builds the order command from the request's own fields: terminal, amount, goods name, attach,
   * callback URL and note.
   */
  @Override
  public InnerPayTpPreCTBResult tpPreCTB(InnerPayTpPreCTBCommand command) {
    InnerPayTpPreCTBResult result = new InnerPayTpPreCTBResult();
    PayEntry entry = PayEntry.getPayEntry(command.getPayEntry());
    Long merchantId = command.getMerchantId();
    Long qrcodeId = command.getQrcodeId();
    PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(entry, PayType.MICRO_PAY, new MerchantId(merchantId)).getId();
    ProcreateCommand procreateCommand = new ProcreateCommand(new MerchantId(command.getMerchantId()),
        new MerchantUserId(command.getMerchantUserId()), PayTerminal.getPayTerminal(command.getPayTerminal()),
        entry, new Money(command.getAmount().doubleValue()), null, new Good(command.getGoodName(), ""), command.getAttach(),
        new CallBackUrl(command.getCallBackUrl()), command.getNote());
    procreateCommand.setPayType(PayType.MICRO_PAY);

    if(null != command.getQrcodeId()){
      procreateCommand.setQrcodeId(command.getQrcodeId());
    }
    // On channel 14 the order is created without the caller's outTradeNo, and only a redirect URL
    // is returned.
    if (14 == payChannelId.getId()) {


      ProcreateResult precreate = payApplication.precreate(procreateCommand);
      PublicConfigResult mybankConf = mybankCTBUri(command.getMemberId(),entry,merchantId,qrcodeId,command.getAmount(),precreate.getOrderNumber());
      result.setNeedRedirect(true);
      result.setRedirectUrl(mybankConf.getUrl());
      return result;
    } else {
      ProcreateResult precreate = payApplication.precreate(new OutTradeNo(command.getOutTradeNo()), procreateCommand);
      // Copies the precreate result's same-named readable properties into the result, which is how
      // the result gets the orderId that tpCTB uses.
      BeanUtils.copyProperties(precreate, result);
      return result;
    }
  }

  /**
   * Wraps qrcodeId only when present, so a missing qrcode is passed as null rather than as a
   * QrcodeId holding null.
   */
  private PublicConfigResult mybankCTBUri(Long memberId, PayEntry entry, Long merchantId, Long qrcodeId, BigDecimal amount, String orderPayNumber) {
    return publicConfigApplication.getMybankConf(new PublicConfigCommand(new MerchantId(merchantId),
        entry, PayType.MICRO_PAY, null, qrcodeId == null ? null : new QrcodeId(qrcodeId),
        orderPayNumber, amount, null, memberId));
  }

  /**
   * Looks up the channel here for the pre-check, and tpPreCTB looks it up again.
   */
  @Override
  public InnerPayCTBResult tpCTB(InnerPayTpPreCTBCommand command) {
    InnerPayCTBResult result = new InnerPayCTBResult();
    PayEntry entry = PayEntry.getPayEntry(command.getPayEntry());
    Long merchantId = command.getMerchantId();
    Long qrcodeId = command.getQrcodeId();
    PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(entry, PayType.MICRO_PAY, new MerchantId(merchantId)).getId();
    // Channel 14 requests skip this check because they end in a redirect and never reach
    // wxMicroPay.
    if (14 != payChannelId.getId() && PayEntry.WXPAY == entry && null == command.getWxMicroPayCommand()) {
      throw new BaseException("","WxMicroPayCommand对象不能为null");
    }
    // tpPreCTB sets the redirect flag only on channel 14. Otherwise its orderId identifies the
    // order it just created, and wxMicroPay pays that order.
    InnerPayTpPreCTBResult tpPreCTBResult = tpPreCTB(command);
    if (tpPreCTBResult.isNeedRedirect()) {
      result.setNeedRedirect(true);
      result.setRedirectUrl(tpPreCTBResult.getRedirectUrl());
      return result;
    }else {
      switch (entry) {
        case WXPAY:
          // A missing command for a non-redirect channel is already rejected before the order is
          // created.
          WxMicroPayCommand wxMicroPayCommand = command.getWxMicroPayCommand();
          WxMicroPayResult wxMicroPayResult = payApplication.wxMicroPay(new PayOrderId(tpPreCTBResult.getOrderId()), wxMicroPayCommand);
          result.setWxResult(wxMicroPayResult);
          return result;
        // Entries other than WXPAY reach this throw only after tpPreCTB has already created the
        // order.
        default:
          throw new UnsupportedOperationException("不支持此支付入口:" + entry);
      }
    }
  }

  /**
   * Chooses the payment target in priority order: an order id wins over a qrcode id, which wins
   * over the merchant user id. ctb's parameter check guarantees that merchantUserId is non-null
   * when the first two are null, so the last branch always has an id.
   */
  private void wxChannelCTB(InnerPayCTBCommand command, InnerPayCTBResult result) {
    Long merchantId = command.getMerchantId();
    Long merchantUserId = command.getMerchantUserId();
    Long qrcodeId = command.getQrcodeId();
    Long orderId = command.getOrderId();

    WxMicroPayResult wxMicroPayResult = null;
    if(orderId != null){
      wxMicroPayResult = payApplication.wxMicroPay(new PayOrderId(orderId), command.getWxMicroPayCommand());
    }else {
      if (null != qrcodeId){
        wxMicroPayResult = payApplication.wxMicroPay(new QrcodeId(qrcodeId), command.getWxMicroPayCommand());
      }else {
        wxMicroPayResult = payApplication.wxMicroPay(new MerchantUserId(merchantUserId), command.getWxMicroPayCommand());
      }
    }

    result.setWxResult(wxMicroPayResult);
  }
}
