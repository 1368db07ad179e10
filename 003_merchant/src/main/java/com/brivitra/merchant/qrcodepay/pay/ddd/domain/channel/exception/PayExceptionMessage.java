/*
 * Gives the bundle text for an exception code and says whether that text takes the upstream error
 * message. getMessage only wraps the two enum values. The bundle is read only when
 * getOriginalMessage runs, using the same joined code that PayExceptionFactory builds.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception;

import java.util.ResourceBundle;

import org.springframework.util.Assert;

/**
 * 支付异常信息类
 *
 */
final class PayExceptionMessage {
    private static final String RESOURCE_FILE = "pay_exception";

    /**
     * 根据支付异常类型和支付异常代码类型获取信息持有类
     * @param payExceptionType 支付异常类型
     * @param payExceptionCodeType 支付异常代码类型
     * @return
     */
    public static MessageHolder getMessage(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {
        return new MessageHolder(payExceptionType,payExceptionCodeType);
    }

    final static class MessageHolder {
        private final PayExceptionType payExceptionType;

        private final PayExceptionCodeType payExceptionCodeType;

        MessageHolder(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {
            this.payExceptionType = payExceptionType;
            this.payExceptionCodeType = payExceptionCodeType;
        }

        /**
         * 获取原始信息
         * @return
         */
        public String getOriginalMessage() {
            String code = PayExceptionFactory.buildExceptionCode(payExceptionType, payExceptionCodeType);
            // getBundle uses the default locale, and ResourceBundle caches loaded bundles, so
            // repeated calls do not reread the file.
            ResourceBundle resources = ResourceBundle.getBundle(RESOURCE_FILE);
            String message = null;
            try {
                // A missing key makes getString throw MissingResourceException. The exception is
                // printed, and the null message then fails the assertion below with
                // IllegalArgumentException.
                message = resources.getString(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Assert.notNull(message,"该异常码" + code + "未定义对应描述，请检查！！");
            return message;
        }

        /**
         * 是否需要上级信息
         * @return
         */
        public boolean needSuperorMessage() {
            // True for the four code types whose text may hold the placeholder; NULL,
            // NON_BUSINESS, NEED_QUERY, NEED_ORDER_AGAIN and PAID keep the bundle text as it is.
            return payExceptionCodeType == PayExceptionCodeType.USER ||
                    payExceptionCodeType == PayExceptionCodeType.MERCHANT ||
                    payExceptionCodeType == PayExceptionCodeType.SYSTEM ||
                    payExceptionCodeType == PayExceptionCodeType.UNKNOWN;
        }
    }
}
