/*
 * Flattens a payment order, taken from either a MicropayOrder or a SearchOrderInfoDTO, into one
 * OrderPayResult together with its store, merchant and store user. Both overloads copy the ids,
 * amounts, times and status codes. Each code is paired with a readable label from its lookup type.
 * The store and operator names are then filled in, using merchant data when the store or store
 * user is missing. The methods are static and share no state, and each call builds a new result.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.foundation.domain.model.StoreUser;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.PayType;

import java.text.ParseException;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 订单支付结果构造器
 *
 */
public class OrderPayResultBuilder {

    private static final Logger log = LoggerFactory.getLogger(OrderPayResultBuilder.class);

    /**
     * Copies the micropay order's fields, parsing its text timestamps into dates, and also sets
     * payChannel. The merchant must be non-null because its name is always read at the end, and it
     * also supplies the fallback names.
     */
    public static OrderPayResult builder (MicropayOrder micropayOrder, Store store, Merchant merchant, StoreUser storeUser){

        OrderPayResult result = new OrderPayResult();

        // With a null order, only the store name, operator name and merchant name are filled in,
        // and every other field keeps its default.
        if (micropayOrder != null) {
            result.setId(micropayOrder.getOrderId());
            result.setOrderNumber(micropayOrder.getOrderNumber());
            result.setStoreId(micropayOrder.getStoreId());
            result.setStoreUserId(micropayOrder.getStoreUserId());
            result.setMerchantId(micropayOrder.getMerchantId());
            result.setMerchantUserId(micropayOrder.getMerchantUserId());
            result.setOrderDetail(micropayOrder.getDetail());
            result.setOrderBody(micropayOrder.getBody());
            result.setOrderAmount(micropayOrder.getTotalFee());
            result.setDiscountAmount(micropayOrder.getDiscountAmount());
            result.setRealPayAmount(micropayOrder.getRealPayAmount());
            result.setPaidInAmount(micropayOrder.getPaidInAmount());
            // Both times share one try, so if payTime fails to parse, createTime is left unset
            // too. A null payTime (unpaid order) is skipped; only ParseException is caught, so
            // orderTime must be non-null and both strings must match the pattern, such as
            // "yyyy-MM-dd HH:mm:ss".
            try {
                if (micropayOrder.getPayTime() != null) {
                    result.setPayTime(DateUtils.parseDate(micropayOrder.getPayTime(), new String[]{"yyyy-MM-dd HH:mm:ss"}));
                }
                result.setCreateTime(DateUtils.parseDate(micropayOrder.getOrderTime(), new String[]{"yyyy-MM-dd HH:mm:ss"}));
            } catch (ParseException e) {
                // The exception is not rethrown, so the result is still returned with whichever
                // time was parsed and with all later fields set.
                e.printStackTrace();
                log.error("转换日期异常，{}", micropayOrder.getPayTime());
            }

            // Each raw code is kept and paired with the display name that its lookup type returns
            // for that same code.
            result.setChannel(micropayOrder.getPayTerminal());
            result.setChannelText(PayTerminal.getPayTerminal(micropayOrder.getPayTerminal()).name);
            result.setPayWay(micropayOrder.getPayType());
            result.setPayWayText(PayType.ofValue(micropayOrder.getPayType()).getName());
            result.setType(micropayOrder.getPayEntry());
            result.setTypeText(PayEntry.getPayEntry(micropayOrder.getPayEntry()).name);
            // The channel id is narrowed to a byte with byteValue, so getPayChannelId must not
            // return null here.
            result.setPayChannel(micropayOrder.getPayChannelId().byteValue());
            result.setAttach(micropayOrder.getAttach());
            result.setNote(micropayOrder.getNote());
            result.setStatus(micropayOrder.getStatus());
        }

        // Without a store, the merchant's own name is used as the store name.
        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }

        // Without a store user, the merchant contact's name is used, or an empty string when the
        // merchant has no contact.
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact()!=null?merchant.getContact().getName():"");
        }

        result.setMerchantName(merchant.getName());

        return result;

    }

    /**
     * 构建查询订单结果
     * @param searchOrderInfoDTO
     * @param store
     * @param merchant
     * @param storeUser
     * @return
     */
    public static OrderPayResult builder (SearchOrderInfoDTO searchOrderInfoDTO, Store store, Merchant merchant, StoreUser storeUser){

        OrderPayResult result = new OrderPayResult();

        // The DTO already holds Date values for payTime and createTime, so they are copied without
        // parsing. This overload does not set payChannel.
        if (searchOrderInfoDTO != null) {
            result.setId(searchOrderInfoDTO.getId());
            result.setOrderNumber(searchOrderInfoDTO.getOrderNumber());
            result.setStoreId(searchOrderInfoDTO.getStoreId());
            result.setStoreUserId(searchOrderInfoDTO.getStoreUserId());
            result.setMerchantId(searchOrderInfoDTO.getMerchantId());
            result.setMerchantUserId(searchOrderInfoDTO.getMerchantUserId());
            result.setOrderBody(searchOrderInfoDTO.getBody());
            result.setOrderDetail(searchOrderInfoDTO.getDetail());
            result.setOrderAmount(searchOrderInfoDTO.getAmount());
            result.setDiscountAmount(searchOrderInfoDTO.getDiscount());
            result.setRealPayAmount(searchOrderInfoDTO.getRealPayAmount());
            result.setPaidInAmount(searchOrderInfoDTO.getPaidInAmount());
            result.setPayTime(searchOrderInfoDTO.getPayTime());
            result.setCreateTime(searchOrderInfoDTO.getCreateTime());
            result.setChannel(searchOrderInfoDTO.getPayTerminal());
            result.setChannelText(PayTerminal.getPayTerminal(searchOrderInfoDTO.getPayTerminal()).name);
            result.setPayWay(searchOrderInfoDTO.getPayType());
            result.setPayWayText(PayType.ofValue(searchOrderInfoDTO.getPayType()).getName());
            result.setType(searchOrderInfoDTO.getPayEntry());
            result.setTypeText(PayEntry.getPayEntry(searchOrderInfoDTO.getPayEntry()).name);
            result.setAttach(searchOrderInfoDTO.getAttach());
            result.setNote(searchOrderInfoDTO.getNote());
            result.setStatus(searchOrderInfoDTO.getStatus());
        }

        // As in the micropay overload, a missing store user or store falls back to merchant data,
        // so merchant must be non-null in those cases.
        if (storeUser != null) {
            result.setRealname(storeUser.getRealname());
        } else {
            result.setRealname(merchant.getContact()!=null?merchant.getContact().getName():"");
        }

        if (store != null) {
            result.setStoreName(store.getStoreName());
        } else {
            result.setStoreName(merchant.getName());
        }

        // Merchant is optional only here: when both store and storeUser are given, a null merchant
        // just leaves merchantName unset.
        if (merchant != null) {
            result.setMerchantName(merchant.getName());
        }

        return result;

    }
}
