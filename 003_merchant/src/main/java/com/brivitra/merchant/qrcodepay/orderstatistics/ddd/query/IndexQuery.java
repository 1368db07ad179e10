/*
 * Serves the mini-program home page with order figures for the user given by userId, either across
 * the whole merchant or narrowed to the store linked to that user. Each method first resolves the
 * MerchantUser through the repository, and the store variants then follow its store-user id to a
 * StoreUser to get a store id. The count methods fill one OrderCountCondition, query today's
 * totals, then overwrite the time bounds and query yesterday's, copying both into one
 * OrderCountReturnDTO. The line methods fetch rows from fifteen days back, merge each row's
 * frequency into a day-keyed map from DateUtils.countDay, and pass rows and map to
 * QuerySupport.commonResult.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.QuerySupport;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderCountLineCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderCountLineDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.IndexQueryDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderCountLineReturnDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderCountReturnDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description  小程序首页查询
 */
@Component
public class IndexQuery {

    /**
     * Resolves the calling user to a MerchantUser; every public method starts with this lookup.
     */
    @Autowired
   private  MerchantUserRepository merchantUsersRepository;
    @Autowired
    private IndexQueryDalMapper indexQueryDalMapper;
    /**
     * Used only by the store-side methods, to turn the user's store-user id into a store id.
     */
    @Autowired
    private  StoreUserRepository storeUsersRepository;

    /**
     * 商户端订单蕴藏量统计查询
     * @return
     */
    public OrderCountReturnDTO merchantOrderCount(Long userId){
        OrderCountReturnDTO orderCountReturnDTO = new OrderCountReturnDTO();

        // If the lookup yields null, the getMerchantId call below throws NullPointerException,
        // since nothing checks for it first.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        OrderCountCondition orderCountCondition = new OrderCountCondition();
        orderCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(new Date()));
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(new Date()));

        //今日订单
        OrderCountDTO todayOrderCountDTO = indexQueryDalMapper.merchantOrderCount(orderCountCondition);


        //昨天订单
        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(DateUtils.getYesterday()));
        // The condition object is reused, so today's query must already have run: these setters
        // overwrite its time bounds while the merchant id stays.
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(DateUtils.getYesterday()));
        OrderCountDTO yesterdayOrderCountDTO = indexQueryDalMapper.merchantOrderCount(orderCountCondition);

        // The merchant side reads getCount and getAmount, whereas the store side reads
        // getFrequency and getMoneySum from the same DTO type.
        orderCountReturnDTO.setFrequency(todayOrderCountDTO.getCount());
        orderCountReturnDTO.setMoneySum(todayOrderCountDTO.getAmount());
        orderCountReturnDTO.setFrequencyFormerly(yesterdayOrderCountDTO.getCount());
        orderCountReturnDTO.setMoneySumFormerly(yesterdayOrderCountDTO.getAmount());

        return orderCountReturnDTO;
    }


    /**
     * 商户端订单量近期统计折线图
     * @return
     */
    public OrderCountLineReturnDTO merchantOrderCountLine(Long userId){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        OrderCountLineCondition orderCountLineCondition = new OrderCountLineCondition();
        Date nowDate = new Date();
        // Created per call because SimpleDateFormat holds mutable state and this singleton
        // component may serve concurrent requests.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Pre-filled day-keyed map; keys written below must use the same text form for a row to
        // replace a day's value rather than add an extra entry.
        Map<String, Integer> map = DateUtils.countDay(15);

        orderCountLineCondition.setMerchantId(merchantUser.getMerchantId().getId());
        // The lower bound is now minus 15 in unit "day", the same span passed to countDay.
        orderCountLineCondition.setPresentTime(DateUtils.dateOperation(-15,"day",nowDate));

        List<OrderCountLineDTO> orderCountLine = indexQueryDalMapper.merchantOrderCountLine(orderCountLineCondition);

        orderCountLine.forEach(item -> {
            // A row whose initializeTime formats to an existing key replaces that day's value with
            // its frequency; if two rows format to one day, the later row wins, and days without a
            // row keep countDay's value.
            map.put(format.format(item.getInitializeTime()), item.getFrequency());
        });
        QuerySupport querySupport = new QuerySupport();
        // Both the raw rows and the merged map go to commonResult, which decides how they form the
        // returned DTO.
        return querySupport.commonResult(orderCountLine, map);
    }



    /**
     * 门店端订单蕴藏量统计查询
     * @param userId
     * @return
     */
    public Object managerOrderCount(Long userId){

        OrderCountReturnDTO orderCountReturnDTO = new OrderCountReturnDTO();
        OrderCountCondition orderCountCondition = new OrderCountCondition();

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        // Store scoping starts here: the merchant user's store-user id leads to the StoreUser
        // whose store id is added to the condition.
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());

        orderCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        orderCountCondition.setStoreId(storeUser.getStoreId().getId());
        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(new Date()));
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(new Date()));
        //今日订单
        OrderCountDTO todayOrderCountDTO= indexQueryDalMapper.managerOrderCount(orderCountCondition);

        //昨天订单
        orderCountCondition.setPayStartTime(DateUtils.getStartTimeToString(DateUtils.getYesterday()));
        // Same reuse rule as the merchant count: merchant and store ids stay set, only the time
        // bounds change after today's query.
        orderCountCondition.setPayEndTime(DateUtils.getEndTimeToString(DateUtils.getYesterday()));
        OrderCountDTO yesterdayOrderCountDTO= indexQueryDalMapper.managerOrderCount(orderCountCondition);

        orderCountReturnDTO.setFrequency(todayOrderCountDTO.getFrequency());
        orderCountReturnDTO.setMoneySum(todayOrderCountDTO.getMoneySum());
        orderCountReturnDTO.setFrequencyFormerly(yesterdayOrderCountDTO.getFrequency());
        orderCountReturnDTO.setMoneySumFormerly(yesterdayOrderCountDTO.getMoneySum());
        // The declared return type is Object, but the value is always the OrderCountReturnDTO
        // built above.
        return orderCountReturnDTO;
    }


    /**
     * 门店端订单量近期统计折线图
     * @return
     */
    public Object managerOrderCountLin(Long userId){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(userId));
        // A missing store user makes getStoreId below throw NullPointerException.
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());
        OrderCountLineCondition orderCountLineCondition = new OrderCountLineCondition();
        orderCountLineCondition.setMerchantId(merchantUser.getMerchantId().getId());
        orderCountLineCondition.setStoreId(storeUser.getStoreId().getId());

        Date nowDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        orderCountLineCondition.setPresentTime(DateUtils.dateOperation(-15,"day",nowDate));

        Map<String, Integer> map = DateUtils.countDay(15);

        List<OrderCountLineDTO> orderCountLine = indexQueryDalMapper.managerOrderCountLin(orderCountLineCondition);

        orderCountLine.forEach(item -> {
            // Same merge as the merchant line chart: matching day keys are overwritten with the
            // store-scoped frequency.
            map.put(format.format(item.getInitializeTime()), item.getFrequency());
        });
        QuerySupport querySupport = new QuerySupport();
        // Returns Object, though it is whatever commonResult produces for these rows and map.
        return querySupport.commonResult(orderCountLine, map);
    }





}
