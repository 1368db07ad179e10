/*
 * Turns each payment channel's request into a CreateOrderCommand through overloaded static builder
 * methods. The shorter overloads fill missing context with null and delegate to a fuller one. Each
 * builder copies the pay type, entry and terminal codes, converts the amount to a two-decimal
 * BigDecimal for both the total and the transaction fee, and records a client IP taken either from
 * the request or from this host's address. Two private helpers hold the shared rules. convertId
 * fills the qrcode, merchant, store and user ids from whichever context objects are present, with
 * later sources overwriting earlier ones. builderBody picks the order description by a fixed
 * fallback order.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.alibaba.fastjson.JSON;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.Qrcode;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.SearchOrderInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: every member is static, and each call builds and returns a new command.
 */
public class CreateOrderCommandBuilder {

    private static final Logger log = LoggerFactory.getLogger(CreateOrderCommandBuilder.class);

    private static final Byte PAY = Byte.valueOf("1");              //订单类型默认是 1
    /**
     * These are further create-order mode codes; the builders here that set a mode all pass PAY.
     */
    private static final Byte PRE_ORDER = Byte.valueOf("2");
    private static final Byte PRE_TRANSACTION = Byte.valueOf("3");
    private static final Byte ACCOUNT = Byte.valueOf("4");


    /**
     * Scan-pay overload without an out trade number, so the command's outOrderNumber is left
     * unset.
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, ScanPayCommand scanPayCommand, Merchant merchant, Store store, MerchantUser merchantUser) {

        return builder(payType, payEntry, scanPayCommand, null, merchant, store, merchantUser);
    }

    /**
     * 一码付-扫码支付 下单
     * @param payType
     * @param payEntry
     * @param scanPayCommand
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, ScanPayCommand scanPayCommand, OutTradeNo outTradeNo,Merchant merchant , Store store, MerchantUser merchantUser) {

        // scanPayCommand must carry a payTerminal, a good and an amount, because each is
        // dereferenced without a null check.
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setCreateOrderMode(PAY);         //订单类型默认是 1
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);
        createOrderCommand.setPayTerminal((byte)scanPayCommand.getPayTerminal().code);

        // Qrcode is passed as null, so this path never sets a qrcode id; the ids come from
        // merchantUser, store and merchant.
        convertId(createOrderCommand ,null , merchant , store ,merchantUser);

        // The goods body from the request wins when it is not blank; otherwise builderBody falls
        // back to store text, then merchant text.
        String body = builderBody(scanPayCommand.getGood().getBody() , merchant , store );
        createOrderCommand.setBody(body);

        createOrderCommand.setAuthCode(scanPayCommand.getAuthCode());           // 设置授权码
        // BigDecimal.valueOf(double) goes through the double's shortest string form, so an amount
        // of 10.005 stays 10.005 and rounds half-up to 10.01; the total and the transaction fee
        // get the same value.
        createOrderCommand.setTotalFee(BigDecimal.valueOf(scanPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));            // 设置交易总金额
        createOrderCommand.setTransactionFee(BigDecimal.valueOf(scanPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));   // 设置交易金额
        // If the local host cannot be resolved, the error is logged, spbillCreateIp is left unset
        // and building continues.
        try {
            createOrderCommand.setSpbillCreateIp(InetAddress.getLocalHost().getHostAddress());  // 本机IP
        } catch (UnknownHostException e) {
            log.error("出错" , e);
            e.printStackTrace();
        }
        createOrderCommand.setGoodsTag(scanPayCommand.getGood().getTag());      // 商品标记
        createOrderCommand.setDetail(scanPayCommand.getGood().getDetail());     // 商品详情
        createOrderCommand.setAttach(scanPayCommand.getAttach());               // 附加数据
        createOrderCommand.setNote(scanPayCommand.getNote());       // 备注
        // Set only when a caller supplies a trade number; the six-argument overload passes null.
        if (outTradeNo != null) {
            createOrderCommand.setOutOrderNumber(outTradeNo.getOrderNumber());
        }

        return createOrderCommand;
    }

    /**
     * 支付宝 - 刷卡支付 下单
     * @param payType
     * @param payEntry
     * @param aliMicroPayCommand
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, AliMicroPayCommand aliMicroPayCommand) {
        // With merchant, store and user all null, convertId sets no ids and builderBody returns
        // null, so the command has no body.
        return builder(payType, payEntry, aliMicroPayCommand, null, null, null);
    }

    /**
     * 支付宝 - 刷卡支付 下单
     * @param payEntry
     * @param aliMicroPayCommand
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, AliMicroPayCommand aliMicroPayCommand, Merchant merchant , Store store, MerchantUser merchantUser) {
        return builder(payType, payEntry, aliMicroPayCommand, null, merchant, store, merchantUser);
    }

    /**
     * 支付宝 - 刷卡支付 下单
     * @param payType
     * @param payEntry
     * @param aliMicroPayCommand
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, AliMicroPayCommand aliMicroPayCommand, Qrcode qrcode, Merchant merchant, Store store, MerchantUser merchantUser) {
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setCreateOrderMode(PAY);         //订单类型默认是 1
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);
        createOrderCommand.setPayTerminal((byte)aliMicroPayCommand.getPayTerminal().code);

        createOrderCommand.setTotalFee(BigDecimal.valueOf(aliMicroPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易总金额
        createOrderCommand.setTransactionFee(BigDecimal.valueOf(aliMicroPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易金额
        createOrderCommand.setNote(aliMicroPayCommand.getNote());
        // The payer id is the Alipay user id carried by the command, so getAliUserId must be
        // non-null.
        createOrderCommand.setPayerId(aliMicroPayCommand.getAliUserId().getId());
        try {
            createOrderCommand.setSpbillCreateIp(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            log.error("出错" , e);
            e.printStackTrace();
        }

        // A non-null qrcode seeds the qrcode, store-user, merchant and store ids, which a present
        // merchantUser, store or merchant then overwrites.
        convertId(createOrderCommand ,qrcode , merchant , store ,merchantUser);

        // Alipay micro-pay takes no goods body from the request, so the description always comes
        // from the store or the merchant.
        String body = builderBody(null , merchant , store );
        createOrderCommand.setBody(body);

        return createOrderCommand;
    }

    /**
     * 微信 - 刷卡支付 下单
     * @param payType
     * @param payEntry
     * @param wxMicroPayCommand
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, WxMicroPayCommand wxMicroPayCommand) {
        // Delegates with no context, giving a command without merchant, store or user ids and with
        // a null body.
        return builder(payType, payEntry, wxMicroPayCommand, null, null, null);
    }

    /**
     * 微信 - 刷卡支付 下单
     * @param payType
     * @param payEntry
     * @param wxMicroPayCommand
     * @param merchant
     * @param store
     * @param merchantUser
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, WxMicroPayCommand wxMicroPayCommand ,Merchant merchant , Store store, MerchantUser merchantUser) {
        return builder(payType, payEntry, wxMicroPayCommand, null, merchant, store, merchantUser);
    }

    /**
     * 微信 - 刷卡支付 下单
     * @param payType
     * @param payEntry
     * @param wxMicroPayCommand
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, WxMicroPayCommand wxMicroPayCommand, Qrcode qrcode , Merchant merchant , Store store, MerchantUser merchantUser) {
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setCreateOrderMode(PAY);         //订单类型默认是 1
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);
        createOrderCommand.setPayTerminal((byte)wxMicroPayCommand.getPayTerminal().code);

        createOrderCommand.setTotalFee(BigDecimal.valueOf(wxMicroPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易总金额
        createOrderCommand.setTransactionFee(BigDecimal.valueOf(wxMicroPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易金额
        // WeChat micro-pay uses the client IP sent in the request rather than this host's address,
        // so getSpbillCreateIp must be non-null.
        createOrderCommand.setSpbillCreateIp(wxMicroPayCommand.getSpbillCreateIp().getIp());
        createOrderCommand.setNote(wxMicroPayCommand.getNote());
        // The payer id is the openid from the command's WeChat access data.
        createOrderCommand.setPayerId(wxMicroPayCommand.getWeiXinAccess().getOpenid());

        convertId(createOrderCommand ,qrcode , merchant , store ,merchantUser);

        String body = builderBody(null , merchant , store );
        createOrderCommand.setBody(body);

        return createOrderCommand;
    }

    /**
     * 微信小程序 下单
     * @param payType
     * @param payEntry
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, WxAppletPayCommand wxAppletPayCommand, Merchant merchant) {
        // Delegates with store null, so the body falls back to merchant text and no store id is
        // set.
        return builder(payType, payEntry, wxAppletPayCommand, merchant, null);
    }

    /**
     * 微信小程序 下单
     * @param payType
     * @param payEntry
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, WxAppletPayCommand wxAppletPayCommand, Merchant merchant, Store store) {
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setCreateOrderMode(PAY);         //订单类型默认是 1
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);
        // The terminal code is fixed here instead of being read from the command.
        createOrderCommand.setPayTerminal((byte) 7);

        createOrderCommand.setTotalFee(BigDecimal.valueOf(wxAppletPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易总金额
        createOrderCommand.setTransactionFee(BigDecimal.valueOf(wxAppletPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易金额

        // No merchant user is passed, so merchantUserId and storeUserId stay unset for applet
        // orders.
        convertId(createOrderCommand ,null , merchant , store ,null);

        String body = builderBody(null , merchant ,store);
        createOrderCommand.setBody(body);

        // Both the IP and the openid come from the request, and the same openid fills both payerId
        // and subOpenId.
        createOrderCommand.setSpbillCreateIp(wxAppletPayCommand.getSpbillCreateIp().getIp());
        createOrderCommand.setPayerId(wxAppletPayCommand.getOpenId().getOpenid());
        createOrderCommand.setSubOpenId(wxAppletPayCommand.getOpenId().getOpenid());

        return createOrderCommand;
    }

    /**
     * 翼支付-刷卡支付 下单
     * @param payType
     * @param payEntry
     * @param bestPayCommand
     * @param merchant
     * @param store
     * @param merchantUser
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, BestPayCommand bestPayCommand ,Merchant merchant , Store store, MerchantUser merchantUser) {

        // Delegates with a null qrcode, so the ids come only from merchantUser, store and
        // merchant.
        return builder(payType, payEntry, bestPayCommand, null, merchant, store, merchantUser);
    }

    /**
     * 翼支付-刷卡支付 下单
     * @param payType
     * @param payEntry
     * @param bestPayCommand
     * @param qrcode
     * @param merchant
     * @param store
     * @param merchantUser
     * @return
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, BestPayCommand bestPayCommand, Qrcode qrcode , Merchant merchant , Store store, MerchantUser merchantUser) {
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setCreateOrderMode(PAY);         //订单类型默认是 1
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);
        createOrderCommand.setPayTerminal((byte)bestPayCommand.getPayTerminal().code);

        createOrderCommand.setTotalFee(BigDecimal.valueOf(bestPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易总金额
        createOrderCommand.setTransactionFee(BigDecimal.valueOf(bestPayCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易金额

        convertId(createOrderCommand ,qrcode , merchant , store ,merchantUser);

        // Best Pay carries no goods body, so the description comes from the store or the merchant.
        String body = builderBody(null , merchant , store );
        createOrderCommand.setBody(body);

        try {
            createOrderCommand.setSpbillCreateIp(InetAddress.getLocalHost().getHostAddress());  // 本机IP
        } catch (UnknownHostException e) {
            log.error("出错" , e);
            e.printStackTrace();
        }
        createOrderCommand.setNote(bestPayCommand.getNote());

        return createOrderCommand;
    }


    /**
     * Rebuilds a pay command from stored order data rather than from live context, so convertId
     * and builderBody are not used.
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, SearchOrderInfoDTO searchOrderInfoDTO) {
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setCreateOrderMode(PAY);         //订单类型默认是 1
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);
        // The terminal is already a stored byte code and is copied as is.
        createOrderCommand.setPayTerminal(searchOrderInfoDTO.getPayTerminal());

        // The amount is already a BigDecimal and is scaled directly, with no double conversion;
        // for example, 9.999 becomes 10.00.
        createOrderCommand.setTotalFee(searchOrderInfoDTO.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易总金额
        createOrderCommand.setTransactionFee(searchOrderInfoDTO.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));// 设置交易金额

        // The stored body is used verbatim, even if blank, and no store or qrcode id is set on
        // this path.
        createOrderCommand.setBody(searchOrderInfoDTO.getBody());
        createOrderCommand.setMerchantId(searchOrderInfoDTO.getMerchantId());
        createOrderCommand.setMerchantUserId(searchOrderInfoDTO.getMerchantUserId());

        try {
            createOrderCommand.setSpbillCreateIp(InetAddress.getLocalHost().getHostAddress());  // 本机IP
        } catch (UnknownHostException e) {
            log.error("出错" , e);
            e.printStackTrace();
        }
        createOrderCommand.setNote(searchOrderInfoDTO.getNote());
        return createOrderCommand;
    }

    /**
     * 设置订单描述
     * @param body
     * @param merchant
     * @param store
     * @return
     */
    private static String builderBody (String body , Merchant merchant , Store store ){
        // Fallback order is the request body, then the store's goods description, then the
        // merchant's Alipay goods description, then the merchant name.
        if (StringUtils.isNotBlank(body)) {
            return body;
        }
        if (store != null && StringUtils.isNotBlank(store.getGoodsDescription())) {
            return  store.getGoodsDescription();
        }
        // When a merchant is present, its name is used whenever its Alipay settings or their goods
        // description are missing or blank.
        if (merchant  != null) {
            if (merchant.getMerchantAliPay() != null && StringUtils.isNotBlank(merchant.getMerchantAliPay().getGoodsDescription())) {
                return merchant.getMerchantAliPay().getGoodsDescription();
            }
            else {
                return merchant.getName();
            }
        }
        // Reached only with no usable store description and no merchant. It returns the caller's
        // body unchanged, so "  " with store and merchant both null comes back as "  ".
        return body;
    }

    /**
     * 转换id
     * @param createOrderCommand
     * @param qrcode
     * @param merchant
     * @param store
     * @param merchantUser
     */
    private static void convertId (CreateOrderCommand createOrderCommand , Qrcode qrcode, Merchant merchant, Store store, MerchantUser merchantUser) {
        // Sources are applied in a fixed order so that later ones win: qrcode, then merchant user,
        // then store, then merchant.
        if (qrcode != null) {
            createOrderCommand.setQrcodeId(qrcode.getId().getId());
            createOrderCommand.setStoreUserId(qrcode.getStoreUserId());
            createOrderCommand.setMerchantId(qrcode.getMerchantId());
            createOrderCommand.setStoreId(qrcode.getStoreId());
        }
        if (merchantUser != null && merchantUser.getId() != null) {
            createOrderCommand.setMerchantUserId(merchantUser.getId().getId());
            // Overwrites any store-user id taken from the qrcode, setting null when the user has
            // no store-user id.
            createOrderCommand.setStoreUserId(merchantUser.getStoreUserId() != null ? merchantUser.getStoreUserId().getId() : null);
        }
        if (store != null && store.getId() != null) {
            createOrderCommand.setStoreId(store.getId().getId());
            // The store's merchant id must be present whenever the store has an id, because it is
            // dereferenced without a check.
            createOrderCommand.setMerchantId(store.getMerchantId().getId());
        }
        if (merchant != null && merchant.getId() != null) {
            // Applied last, so an explicit merchant's id beats both the qrcode's and the store's
            // merchant ids; a store of merchant 5 passed with merchant 7 gives merchantId 7.
            createOrderCommand.setMerchantId(merchant.getId().getId());
        }
    }


    /**
     * Pre-create builder that sets no create-order mode, so that field keeps whatever value
     * CreateOrderCommand starts with.
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, ProcreateCommand procreateCommand,Merchant merchant , Store store, MerchantUser merchantUser) {

        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);
        createOrderCommand.setPayTerminal((byte)procreateCommand.getPayTerminal().code);


        // Qrcode is null here, so only the user, store and merchant ids are filled.
        convertId(createOrderCommand ,null , merchant , store ,merchantUser);

        // getGood must be non-null because its body, tag and detail are all read.
        String body = builderBody(procreateCommand.getGood().getBody() ,merchant ,store);
        createOrderCommand.setBody(body);

        createOrderCommand.setTotalFee(BigDecimal.valueOf(procreateCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));           // 设置交易总金额
        createOrderCommand.setTransactionFee(BigDecimal.valueOf(procreateCommand.getAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));  // 设置交易金额

        try {
            createOrderCommand.setSpbillCreateIp(InetAddress.getLocalHost().getHostAddress());  // 本机IP
        } catch (UnknownHostException e) {
            log.error("获取ip异常" , e);
            e.printStackTrace();
        }

        createOrderCommand.setGoodsTag(procreateCommand.getGood().getTag());      // 商品标记
        createOrderCommand.setDetail(procreateCommand.getGood().getDetail());     // 商品详情
        createOrderCommand.setAttach(procreateCommand.getAttach());               // 附加数据
        createOrderCommand.setNote(procreateCommand.getNote());
        return createOrderCommand;
    }

    /**
     * Builds from the string fields of a MyBank request. The channel, qrcode id and amount are
     * parsed from text, so malformed text throws NumberFormatException from parseInt, parseLong or
     * the BigDecimal constructor.
     */
    public static CreateOrderCommand builder(PayType payType, PayEntry payEntry, MyBankCreateOrderCommand myBankCreateOrderCommand, Merchant merchant, Store store, MerchantUser merchantUser) {
        CreateOrderCommand createOrderCommand = new CreateOrderCommand();
        createOrderCommand.setPayType((byte) payType.value);
        createOrderCommand.setPayEntry((byte) payEntry.value);

        // The payment channel string must be an int code known to PayTerminal, because
        // payTerminal.code is then read without a null check.
        PayTerminal payTerminal = PayTerminal.getPayTerminalByCode(Integer.parseInt(myBankCreateOrderCommand.getPaymentChannel()));

        createOrderCommand.setPayTerminal((byte)payTerminal.code);
        // Set before convertId; convertId gets a null qrcode here, so it never overwrites this
        // value.
        if (myBankCreateOrderCommand.getQrcodeId() != null ) {
            createOrderCommand.setQrcodeId(Long.parseLong(myBankCreateOrderCommand.getQrcodeId()));
        }
        convertId(createOrderCommand ,null , merchant , store ,merchantUser);
        // Logs the whole request as JSON at info level.
        log.info("myBankCreateOrderCommand==" + JSON.toJSONString(myBankCreateOrderCommand));
        String body = builderBody(myBankCreateOrderCommand.getOrderDesc() ,merchant ,store);
        createOrderCommand.setBody(body);

        // new BigDecimal(String) parses the text exactly, so "12.345" rounds half-up to 12.35
        // without going through a double.
        createOrderCommand.setTotalFee(new BigDecimal(myBankCreateOrderCommand.getTxnAmt()).setScale(2, BigDecimal.ROUND_HALF_UP));           // 设置交易总金额
        createOrderCommand.setTransactionFee(new BigDecimal(myBankCreateOrderCommand.getTxnAmt()).setScale(2, BigDecimal.ROUND_HALF_UP));  // 设置交易金额

        try {
            createOrderCommand.setSpbillCreateIp(InetAddress.getLocalHost().getHostAddress());  // 本机IP
        } catch (UnknownHostException e) {
            log.error("获取ip异常" , e);
            e.printStackTrace();
        }

        createOrderCommand.setGoodsTag(myBankCreateOrderCommand.getGoodsTag());      // 商品标记
        createOrderCommand.setNote(myBankCreateOrderCommand.getNote());
        return createOrderCommand;
    }
}
