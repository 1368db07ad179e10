/*
 * Converts an order-statistics request into the data-layer OrderStreamCondition, and
 * post-processes per-store count rows. Both conversions first resolve the MerchantUser from the
 * request's merchant user id. They then check and compute the start and end dates through
 * TimeUtils, copy the request's matching properties, and stamp the resolved merchant id. The store
 * variant also resolves the linked StoreUser and stamps its store id. OrderStreamQuery uses these
 * conversions to scope its merchant and store queries.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderStreamCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.OrderStreamDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.TimeUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.OrderStreamConversionCondition;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderStreamConditionUtils {

    /**
     * Resolves the request's merchant user id; both conversions throw MerchantNotExistsException
     * when it finds nothing.
     */
    private MerchantUserRepository merchantUsersRepository;

    /**
     * Used only by the store conversion, to reach the store the merchant user is bound to.
     */
    private StoreUserRepository storeUsersRepository;

    /**
     * Backs only the two store-count list methods; the paged total is counted separately in
     * OrderStreamQuery.
     */
    private OrderStreamDalMapper orderStreamDalMapper;

    @Autowired
    public OrderStreamConditionUtils(MerchantUserRepository merchantUsersRepository,
                                     StoreUserRepository storeUsersRepository,
                                     OrderStreamDalMapper orderStreamDalMapper) {
        this.merchantUsersRepository = merchantUsersRepository;
        this.storeUsersRepository = storeUsersRepository;
        this.orderStreamDalMapper = orderStreamDalMapper;
    }

    /**
     * 门店 request 参数转换为 OrderStreamCondition
     */
    public OrderStreamCondition storeConversionCondition(OrderStreamConversionCondition orderStreamConversionCondition)
            throws Exception {
        // Any storeId or merchantId copied from the request is overwritten below with ids taken
        // from the looked-up users.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(orderStreamConversionCondition.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The store comes from the merchant user's store user id, so the resulting storeId is the
        // store that account is bound to.
        StoreUser storeUser = storeUsersRepository.fromId(merchantUser.getStoreUserId());

        // 折线图接口可用不走 request 的 time  --此字段可有可无
        Integer time = 0;
        // A missing time becomes 0 before reaching getStartDateAndEndDate; the line chart later
        // reads the raw request value again.
        if (orderStreamConversionCondition.getTime() != null) {
            time = orderStreamConversionCondition.getTime();
        }

        // 设置时间
        TimeUtils.checkOrderStreamTime(orderStreamConversionCondition.getStartTime(), orderStreamConversionCondition.getEndTime());
        String[] date = TimeUtils.getStartDateAndEndDate(time, orderStreamConversionCondition.getStartTime(), orderStreamConversionCondition.getEndTime());
        OrderStreamCondition orderStreamCountCondition = new OrderStreamCondition();

        // Copying has to come first: the setters below then overwrite the copied times and ids
        // with the checked and resolved values.
        BeanUtils.copyProperties(orderStreamConversionCondition, orderStreamCountCondition);
        orderStreamCountCondition.setStartTime(date[0]);
        orderStreamCountCondition.setEndTime(date[1]);
        orderStreamCountCondition.setStoreId(storeUser.getStoreId().getId());
        orderStreamCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        return orderStreamCountCondition;
    }

    /**
     * 商户 request 参数转换为 OrderStreamCondition
     */
    public OrderStreamCondition merchantConversionCondition(OrderStreamConversionCondition orderStreamConversionCondition)
            throws Exception {
        // Same steps as storeConversionCondition but without the store lookup, so only the
        // merchant id is stamped from the resolved user.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(orderStreamConversionCondition.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }

        // 折线图接口可用不走 request 的 time  --此字段可有可无
        Integer time = 0;
        if (orderStreamConversionCondition.getTime() != null) {
            time = orderStreamConversionCondition.getTime();
        }

        // 设置时间
        TimeUtils.checkOrderStreamTime(orderStreamConversionCondition.getStartTime(), orderStreamConversionCondition.getEndTime());
        String[] date = TimeUtils.getStartDateAndEndDate(time, orderStreamConversionCondition.getStartTime(), orderStreamConversionCondition.getEndTime());
        OrderStreamCondition orderStreamCountCondition = new OrderStreamCondition();

        BeanUtils.copyProperties(orderStreamConversionCondition, orderStreamCountCondition);
        orderStreamCountCondition.setStartTime(date[0]);
        orderStreamCountCondition.setEndTime(date[1]);
        orderStreamCountCondition.setMerchantId(merchantUser.getMerchantId().getId());
        return orderStreamCountCondition;
    }

    //商户门店支付玩法统计 --list（不分页）
    public List<MerchantStoreCountDTO> merchantStoreCount(OrderStreamCondition orderStreamCondition){
        // Rows come back unpaged; each row with storeId 0 gets a fixed main-account label in place
        // of a store name.
        List<MerchantStoreCountDTO> list = orderStreamDalMapper.findStoreCount(orderStreamCondition);
        for(MerchantStoreCountDTO orderPay: list){
            if(orderPay.getStoreId()==0){
                orderPay.setStoreName("商户主账号");
            }
        }
        return list;
    }

    //商户门店支付玩法统计导出
    public List<MerchantStoreCountDTO> merchantStoreCountExport(OrderStreamCondition orderStreamCondition){
        // Export variant: the same relabelling of storeId 0 rows, applied to exportStoreCount
        // results.
        List<MerchantStoreCountDTO> list = orderStreamDalMapper.exportStoreCount(orderStreamCondition);
        for(MerchantStoreCountDTO orderPay: list){
            if(orderPay.getStoreId()==0){
                orderPay.setStoreName("商户主账号");
            }
        }
        return list;
    }
}
