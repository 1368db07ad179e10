/*
 * Classifies a browser from its User-Agent string into one of four kinds, each carrying a fixed
 * lowercase key that getName returns.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

public enum BrowserType {
  /**
   * 微信
   */
  WX_BROWSER("wx_pay_browser"),
  /**
   * 支付宝
   */
  ALI_BROWSER("ali_pay_browser"),
  /**
   * 翼支付
   */
  BEST_BROWSER("bestpay_browser"),
  /**
   * 其他
   */
  OTHER_BROWSER("other_browser");

  private String name;

  private BrowserType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public static BrowserType ofUA(String ua) {
    boolean wxFlag = ua.contains("MicroMessenger");
    boolean aliFlag = ua.contains("AliApp");
    boolean bestFlag = ua.contains("Bestpay");
    // Checks run in the order WeChat, Alipay, Bestpay, so a UA containing both MicroMessenger and
    // AliApp yields WX_BROWSER; ua must be non-null because contains is called on it.
    return wxFlag ? WX_BROWSER : aliFlag ? ALI_BROWSER : (bestFlag ? BEST_BROWSER : OTHER_BROWSER);
  }
}
