/*
 * Builds PayException instances from an operation type and an outcome code type. The error code is
 * the two enum codes joined together. The message is the operation's bracketed label followed by
 * the pay_exception bundle text for that code, fetched through PayExceptionMessage. For the USER,
 * MERCHANT, SYSTEM and UNKNOWN types, a ${error_message} placeholder in that text is replaced by
 * the upstream message, a throwable's message, or the default unknown-cause text.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception;

import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付异常创建类
 *
 */
public final class PayExceptionFactory {
    private static final String DEFAULT_NON_SUP_EXCEPTION_MESSAGE = "调用过程出现错误，原因未知";

    /**
     * Regex for the literal ${error_message} placeholder, with the dollar sign and opening brace
     * escaped for replaceAll.
     */
    private static final String REPLACE_STRING = "\\$\\{error_message}";

    /**
     *  创建支付异常，当原因未知时，请使用这个方法
     * @param payExceptionType 支付异常类型
     * @param payExceptionCodeType 支付异常代码类型
     * @return
     */
    public static PayException create(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {
        // The String overload is used with the default unknown-cause text, which fills the
        // placeholder when the code type needs one.
        return create(payExceptionType, payExceptionCodeType, DEFAULT_NON_SUP_EXCEPTION_MESSAGE);
    }

    /**
     * 创建支付异常
     * @param payExceptionType 支付异常类型
     * @param payExceptionCodeType 支付异常代码类型
     * @return
     */
    public static PayException create(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType, Throwable throwable) {
        String code = buildExceptionCode(payExceptionType,payExceptionCodeType);
        String message = buildExceptionMessage(payExceptionType, payExceptionCodeType,throwable);
        // The cause is attached only when one is given; for a null throwable, the message has
        // already fallen back to the default text.
        if (throwable == null) {
            return new PayException(code, message);
        } else {
            return new PayException(code, message,throwable);
        }

    }

    /**
     * 创建支付异常
     * @param payExceptionType 支付异常类型
     * @param payExceptionCodeType 支付异常代码类型
     * @param errorMessage 上级返回的错误信息
     * @return
     */
    public static PayException create(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType, String errorMessage) {
        String code = buildExceptionCode(payExceptionType,payExceptionCodeType);
        String message = buildExceptionMessage(payExceptionType, payExceptionCodeType, errorMessage);
        return new PayException(code, message);
    }

    static String buildExceptionCode(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType) {
        StringBuilder builder = new StringBuilder();
        // For example, PAY_FAILURE ("1") with USER ("005") gives "1005", which is also the key
        // looked up in the resource bundle.
        builder.append(payExceptionType.code).append(payExceptionCodeType.code);
        return builder.toString();
    }

    private static String buildExceptionMessage(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType, Throwable throwable) {
        if (throwable == null) {
            return buildExceptionMessage(payExceptionType,payExceptionCodeType,DEFAULT_NON_SUP_EXCEPTION_MESSAGE);
        } else {
            // If the throwable's message is null or blank, the next overload leaves the
            // placeholder in the text unreplaced.
            return buildExceptionMessage(payExceptionType,payExceptionCodeType,throwable.getMessage());
        }
    }

    private static String buildExceptionMessage(PayExceptionType payExceptionType, PayExceptionCodeType payExceptionCodeType, String errorMessage) {
        // getOriginalMessage fails through Assert when the bundle has no text for the code, so
        // every code combination that is used must be defined there.
        PayExceptionMessage.MessageHolder messageHolder = PayExceptionMessage.getMessage(payExceptionType,payExceptionCodeType);
        String orginalMessage = messageHolder.getOriginalMessage();
        StringBuilder builder = new StringBuilder();
        builder.append(payExceptionType.message);
        String message = orginalMessage;
        //需要替换错误信息并且有原始信息和错误信息不为null
        if (messageHolder.needSuperorMessage() && StringUtils.isNotBlank(orginalMessage) && StringUtils.isNotBlank(errorMessage)) {
            // quoteReplacement stops $ and backslash in upstream text from being read as group
            // references. For example, text "X${error_message}" with upstream "low balance"
            // becomes "Xlow balance".
            message = orginalMessage.replaceAll(REPLACE_STRING,Matcher.quoteReplacement(errorMessage));
        }
        builder.append(message);
        return builder.toString();
    }
}
