/*
 * Answers order-list and order-lookup requests for three roles: merchant, store manager and clerk.
 * Each method resolves the caller's merchant user, copies merchant, store and store-user ids from
 * it into the incoming condition object, and passes that condition to BoxOrderQueryDalMapper. The
 * condition is changed in place, so the ids written here replace any the caller supplied, and
 * these ids are what the mapper filters on. Paged searches first run checkOrderStreamTime on the
 * date range, then run a count query and fetch rows only when the count is positive. Single-order
 * lookups also compute a refundable amount and reject orders that are fully refunded or that
 * belong to another merchant or store.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.BoxNewCondition;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.BoxOrderCondition;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxNewDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxOrderDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper.BoxOrderQueryDalMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BoxOrderQuery {
    private static final Logger log = LoggerFactory.getLogger(BoxOrderQuery.class);
    private final MerchantUserRepository merchantUserRepository;
    private final StoreUserRepository storeUsersRepository;
    private final BoxOrderQueryDalMapper boxOrderQueryDalMapper;


    @Autowired
    public BoxOrderQuery(MerchantUserRepository merchantUserRepository, StoreUserRepository storeUsersRepository, BoxOrderQueryDalMapper boxOrderQueryDalMapper) {
        this.merchantUserRepository = merchantUserRepository;
        this.storeUsersRepository = storeUsersRepository;
        this.boxOrderQueryDalMapper = boxOrderQueryDalMapper;
    }

    /**
     * Lists new orders across the whole merchant. The page size is capped at 20, so a request for
     * 50 becomes 20 and a request for 10 stays 10. The query is then scoped to the caller's
     * merchant id, and MerchantNotExistsException is thrown when the user id resolves to nothing.
     */
    public List<BoxNewDTO> getNewOrderListByMerchant(BoxNewCondition boxNewCondition) {
        if(boxNewCondition.getPageSize()>20){
            boxNewCondition.setPageSize(20);
        }
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxNewCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        boxNewCondition.setMerchantId(merchantUser.getMerchantId().getId());

        return boxOrderQueryDalMapper.boxNewOrderList(boxNewCondition);

    }

    /**
     * Works like the merchant variant, but also sets storeId from the store user linked to the
     * merchant user, which narrows the new-order list to that one store.
     */
    public List<BoxNewDTO> getNewOrderListByManager(BoxNewCondition boxNewCondition) {
        if(boxNewCondition.getPageSize()>20){
            boxNewCondition.setPageSize(20);
        }
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxNewCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        // The store is reached through the merchant user's store-user id, so this path depends on
        // the merchant user having a linked store user whose record can be loaded.
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        boxNewCondition.setMerchantId(merchantUser.getMerchantId().getId());
        boxNewCondition.setStoreId(storeUser.getStoreId().getId());
        boxNewCondition.setMerchantId(merchantUser.getMerchantId().getId());

        return boxOrderQueryDalMapper.boxNewOrderList(boxNewCondition);
    }


    /**
     * The clerk variant sets storeUserId on top of the merchant and store ids, so only orders tied
     * to that store user come back from the same boxNewOrderList mapper call.
     */
    public List<BoxNewDTO> getNewOrderListByClerk(BoxNewCondition boxNewCondition) {
        if(boxNewCondition.getPageSize()>20){
            boxNewCondition.setPageSize(20);
        }
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxNewCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        boxNewCondition.setMerchantId(merchantUser.getMerchantId().getId());
        boxNewCondition.setStoreId(storeUser.getStoreId().getId());
        boxNewCondition.setStoreUserId(merchantUser.getStoreUserId().getId());
        boxNewCondition.setMerchantId(merchantUser.getMerchantId().getId());

        return boxOrderQueryDalMapper.boxNewOrderList(boxNewCondition);
    }



   //商户查询所有的交易有效订单(开始时间 和 结束时间不能超过30天)
    public PagingResult<BoxOrderDTO> boxMerchantSearchAll(BoxOrderCondition boxOrderCondition)throws Exception{
        //验证开始时间结束时间
        checkOrderStreamTime(boxOrderCondition.getStartTime(),boxOrderCondition.getEndTime());

        // 验证数据权限
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxOrderCondition.getMerchantUserId()));
        // The caller must resolve to an existing merchant user before the condition gets any ids.
        // The date-range check above has already run, so a bad range fails before any repository
        // lookup.
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        boxOrderCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<BoxOrderDTO> result = new PagingResult<>();
        List<BoxOrderDTO> boxOrderDTOS = new ArrayList<>();
        // The count runs first, and the row query runs only when the count is positive. An empty
        // match therefore returns total 0 with an empty list, not null items.
        Integer  count = boxOrderQueryDalMapper.boxOrderMerchantCount(boxOrderCondition);
        if (count > 0) {
            boxOrderDTOS = boxOrderQueryDalMapper.boxOrderMerchant(boxOrderCondition);
        }
        result.setTotal(count);
        result.setItems(boxOrderDTOS);
        return result;
    }

    //店长查询所有的交易有效订单(开始时间 和 结束时间不能超过30天)
    public PagingResult<BoxOrderDTO> boxManagerSearchAll(BoxOrderCondition boxOrderCondition)throws Exception{
        //验证开始时间结束时间
        checkOrderStreamTime(boxOrderCondition.getStartTime(),boxOrderCondition.getEndTime());

        // 验证数据权限
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxOrderCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Manager searches reuse the merchant count and list mapper calls. The storeId added here
        // is the only thing that narrows them to one store.
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        boxOrderCondition.setMerchantId(merchantUser.getMerchantId().getId());
        boxOrderCondition.setStoreId(storeUser.getStoreId().getId());
        PagingResult<BoxOrderDTO> result = new PagingResult<>();
        List<BoxOrderDTO> boxOrderDTOS = new ArrayList<>();
        Integer  count = boxOrderQueryDalMapper.boxOrderMerchantCount(boxOrderCondition);
        if (count > 0) {
            boxOrderDTOS = boxOrderQueryDalMapper.boxOrderMerchant(boxOrderCondition);
        }
        result.setTotal(count);
        result.setItems(boxOrderDTOS);
        return result;
    }

    //营业员查询所有的交易有效订单(开始时间 和 结束时间不能超过30天)
    public PagingResult<BoxOrderDTO> boxClerkSearchAll(BoxOrderCondition boxOrderCondition)throws Exception{
        //验证开始时间结束时间
        checkOrderStreamTime(boxOrderCondition.getStartTime(),boxOrderCondition.getEndTime());

        // 验证数据权限
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxOrderCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        boxOrderCondition.setMerchantId(merchantUser.getMerchantId().getId());
        boxOrderCondition.setStoreId(storeUser.getStoreId().getId());
        // For clerks the store-user id is taken from the merchant user itself, not from the
        // request, so a clerk sees only their own orders.
        boxOrderCondition.setStoreUserId(merchantUser.getStoreUserId().getId());
        PagingResult<BoxOrderDTO> result = new PagingResult<>();
        List<BoxOrderDTO> boxOrderDTOS = new ArrayList<>();
        // Clerk searches use separate count and list mapper calls, given merchant, store and
        // store-user ids together.
        Integer  count = boxOrderQueryDalMapper.boxOrderClerkCount(boxOrderCondition);
        if (count > 0) {
            boxOrderDTOS = boxOrderQueryDalMapper.boxOrderClerk(boxOrderCondition);
        }
        result.setTotal(count);
        result.setItems(boxOrderDTOS);

        return result;
    }

    //商户根据订单编号查询
    public BoxOrderDTO searchOrderNumberMerchant(BoxOrderCondition boxOrderCondition){
        // 验证数据权限
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxOrderCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        boxOrderCondition.setMerchantId(merchantUser.getMerchantId().getId());
        // A null, empty or whitespace-only order number is rejected before any order query runs.
        // The merchant id above has already been written into the condition by then.
        if(StringUtils.isBlank(boxOrderCondition.getOrderNumber())){
            throw new OtherException("订单编号不能为空");
        }
        BoxOrderDTO boxOrderDTO = boxOrderQueryDalMapper.searchOrderNumber(boxOrderCondition);
        if(boxOrderDTO == null){
            throw new OtherException("订单不存在");
        }
        //计算可退款金额，实付金额为0时按订单金额计算
        if(boxOrderDTO.getRealPayAmount().doubleValue() == 0.00){
            // Worked example: real pay 0, order amount 100 and 30 already refunded give a
            // refundable amount of 70. With real pay 80 and 30 refunded, the other branch gives
            // 50.
            boxOrderDTO.setRefundableAmount(boxOrderDTO.getOrderAmount().subtract(boxOrderDTO.getSumRefundAmount()));
        }else {
            boxOrderDTO.setRefundableAmount(boxOrderDTO.getRealPayAmount().subtract(boxOrderDTO.getSumRefundAmount()));
        }
        log.info("商户根据订单编号查询订单详情" + JSON.toJSONString(boxOrderDTO));
        // The refusal test uses order amount minus refunded, not the refundable amount set above.
        // It compares as a double, so a zero of any scale matches. The order has already been
        // logged when this check runs.
        if(boxOrderDTO.getOrderAmount().subtract(boxOrderDTO.getSumRefundAmount()).doubleValue() == 0.00){
            throw new OtherException("订单不能退款");
        }
        // Ownership is checked only after the row is loaded, by comparing the order's merchant id
        // with the caller's merchant id.
        if(boxOrderDTO.getMerchantId().longValue() != merchantUser.getMerchantId().getId()){
            throw new OtherException("没有权限");
        }

        return boxOrderDTO;


    }


    //门店用户根据订单编号查询
    public BoxOrderDTO searchOrderNumber(BoxOrderCondition boxOrderCondition){
        // 验证数据权限
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(boxOrderCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // The store comes from the store user linked to the caller, and both ids are placed in the
        // condition before the lookup.
        StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        boxOrderCondition.setMerchantId(merchantUser.getMerchantId().getId());
        boxOrderCondition.setStoreId(storeUser.getStoreId().getId());
        if(StringUtils.isBlank(boxOrderCondition.getOrderNumber())){
            throw new OtherException("订单编号不能为空");
        }
        BoxOrderDTO boxOrderDTO = boxOrderQueryDalMapper.searchOrderNumber(boxOrderCondition);
        if(boxOrderDTO == null){
            throw new OtherException("订单不存在");
        }
        //计算可退款金额，实付金额为0时按订单金额计算
        if(boxOrderDTO.getRealPayAmount().doubleValue() == 0.00){
            boxOrderDTO.setRefundableAmount(boxOrderDTO.getOrderAmount().subtract(boxOrderDTO.getSumRefundAmount()));
        }else {
            boxOrderDTO.setRefundableAmount(boxOrderDTO.getRealPayAmount().subtract(boxOrderDTO.getSumRefundAmount()));
        }
        log.info("店长根据订单编号查询订单详情" + JSON.toJSONString(boxOrderDTO));
        // An order whose order amount equals its total refunded amount is refused as
        // non-refundable, even though it was found and logged.
        if(boxOrderDTO.getOrderAmount().subtract(boxOrderDTO.getSumRefundAmount()).doubleValue() == 0.00){
            throw new OtherException("订单不能退款");
        }
        if(boxOrderDTO.getMerchantId().longValue() != merchantUser.getMerchantId().getId()){
            throw new OtherException("没有权限");
        }
        // Store users must match the order on both merchant and store. A mismatch on either throws
        // the same no-permission exception.
        if(boxOrderDTO.getStoreId().longValue() != storeUser.getStoreId().getId()){
            throw new OtherException("没有权限");
        }
        return boxOrderDTO;

    }

    /**
     * Validates a yyyy-MM-dd range only when both bounds are non-null and non-empty. If either
     * bound is missing, the range is not checked at all. An unparseable string raises
     * ParseException to the caller, which the public search methods declare and pass on.
     */
    public void checkOrderStreamTime(String startTime, String endTime)throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
         if(null != startTime && !"".equals(startTime) && null != endTime && !"".equals(endTime)){
            Integer  num= DateUtils.daysBetween(sdf.parse(startTime),sdf.parse(endTime));
             // The day count from DateUtils.daysBetween must be between 0 and 30. A count of 30
             // passes, 31 or more throws the over-31-days error, and a negative count, meaning the
             // start falls after the end, throws the ordering error.
             if (num >= 31){
                 throw new OtherException("前后时间不能超过31天！");
             }
             if(num < 0){
                 throw new OtherException("开始时间不能大于结束时间");
             }
         }
    }

}
