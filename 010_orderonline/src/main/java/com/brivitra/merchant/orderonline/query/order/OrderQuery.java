/*
 * Read-only order queries for an online-ordering service, each turning rows from the order,
 * payment, refund, goods, table, store and applet-token mappers into result objects. The store
 * profile counts orders and totals payments and refunds by pay type for month, week and today
 * buckets. Other methods serve a customer's own order list, a paged cashier list, one order's
 * detail, customer and kitchen receipts, bill-flow summaries, an XLS export and the call-number
 * board. Table and store names are joined in memory or by primary key. getOrderGoodsDTOList is
 * shared by the detail and receipt methods to build goods lines, and parseDate formats the dates
 * in the export.
 */
package com.brivitra.merchant.orderonline.query.order;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.orderonline.application.order.OrderAddException;
import com.brivitra.merchant.orderonline.application.table.exception.TableNotExistException;
import com.brivitra.merchant.orderonline.dao.mapper.OrderOnlineOrderDalMapper;
import com.brivitra.merchant.orderonline.dao.mapper.OrderOnlinePaymentDalMapper;
import com.brivitra.merchant.orderonline.dao.mapper.OrderOnlineRefundDalMapper;
import com.brivitra.merchant.orderonline.domain.order.model.Order;
import com.brivitra.merchant.orderonline.domain.order.model.Payment;
import com.brivitra.merchant.orderonline.domain.table.model.Table;
import com.brivitra.merchant.orderonline.domain.table.model.TableType;
import com.brivitra.merchant.orderonline.query.model.order.CustomerReceiptResult;
import com.brivitra.merchant.orderonline.query.model.order.KitchenReceiptResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderCallNumberResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderDTO;
import com.brivitra.merchant.orderonline.query.model.order.OrderDetailSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderDetailSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowExportResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowPaymentDTO;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderGoodsDTO;
import com.brivitra.merchant.orderonline.query.model.order.OrderPaymentDTO;
import com.brivitra.merchant.orderonline.query.model.order.OrderProfileSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderProfileSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderRefundDTO;
import com.brivitra.merchant.orderonline.query.model.order.OrderSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderSearchSelfResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderSelfSearch;
import com.brivitra.merchant.orderonline.query.model.order.ReceiptSearch;
import com.brivitra.partner.platform.dao.InOrderOnlineOrderGoodsMapper;
import com.brivitra.partner.platform.dao.InOrderOnlineTableMapper;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.dao.InWXAppletTokenMapper;
import com.brivitra.partner.platform.model.InOrderOnlineOrder;
import com.brivitra.partner.platform.model.InOrderOnlineOrderExample;
import com.brivitra.partner.platform.model.InOrderOnlineOrderGoods;
import com.brivitra.partner.platform.model.InOrderOnlineOrderGoodsExample;
import com.brivitra.partner.platform.model.InOrderOnlinePayment;
import com.brivitra.partner.platform.model.InOrderOnlinePaymentExample;
import com.brivitra.partner.platform.model.InOrderOnlineRefund;
import com.brivitra.partner.platform.model.InOrderOnlineRefundExample;
import com.brivitra.partner.platform.model.InOrderOnlineTable;
import com.brivitra.partner.platform.model.InOrderOnlineTableExample;
import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreExample;
import com.brivitra.partner.platform.model.InWXAppletToken;
import com.brivitra.partner.platform.model.InWXAppletTokenExample;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Spring service with no mutable state of its own; every method builds its criteria and results
 * per call, so concurrent requests share only the injected mappers.
 */
@Service
public class OrderQuery {

    private static final Logger log = LoggerFactory.getLogger(OrderQuery.class);

    /**
     * Serves generated example and primary-key queries plus custom ones: selectOrderTotal,
     * selectOrderByPage, selectOrderFlowProfile and selectOrderFlow.
     */
    @Autowired
    private OrderOnlineOrderDalMapper orderOnlineOrderDalMapper;
    @Autowired
    private InStoreMapper inStoreMapper;
    @Autowired
    private InOrderOnlineOrderGoodsMapper inOrderOnlineOrderGoodsMapper;
    @Autowired
    private InOrderOnlineTableMapper inOrderOnlineTableMapper;
    /**
     * Besides example queries, selectPaymentByStoreIdAndTimeInterval takes the whole profile
     * search, and the profile method adds every row it returns to the month totals.
     */
    @Autowired
    private OrderOnlinePaymentDalMapper orderOnlinePaymentDalMapper;
    @Autowired
    private OrderOnlineRefundDalMapper orderOnlineRefundDalMapper;
    /**
     * Read only in searchOrderDetail, to decide appPayAble from the paySwitch of the store's
     * merchant.
     */
    @Autowired
    private InWXAppletTokenMapper inWXAppletTokenMapper;

    /**
     * 概况查询
     * @param search
     * @return
     */
    public OrderProfileSearchResult searchProfile(OrderProfileSearch search) {
        log.info("店铺概况查询条件:"+JSON.toJSONString(search));
        // Starts every count at 0, every amount at BigDecimal.ZERO and every bucket list empty, so
        // the loops below can add in place and a store with no activity returns zeros instead of
        // nulls.
        OrderProfileSearchResult result = new OrderProfileSearchResult(0,0,0,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,new ArrayList<OrderPaymentDTO>(),new ArrayList<OrderPaymentDTO>(),new ArrayList<OrderPaymentDTO>(),new ArrayList<OrderRefundDTO>(),new ArrayList<OrderRefundDTO>(),new ArrayList<OrderRefundDTO>());
        try {
            InOrderOnlineOrderExample orderExample = new InOrderOnlineOrderExample();
            // Counted orders exclude the WAITING, ALREADY and REJECT statuses, lie between the
            // month start and the current time, and belong to the requested store.
            orderExample.createCriteria().andOrderStatusNotEqualTo(Order.Status.WAITING.getCode()).andOrderStatusNotEqualTo(Order.Status.ALREADY.getCode())
                    .andOrderStatusNotEqualTo(Order.Status.REJECT.getCode()).andOrderTimeBetween(search.getMonthStartTime(),search.getCurrentTime())
                    .andStoreIdEqualTo(search.getStoreId());
            List<InOrderOnlineOrder> orderList = orderOnlineOrderDalMapper.selectByExample(orderExample);
            if (orderList!=null){
                for (InOrderOnlineOrder order : orderList) {
                    // Every fetched order counts toward the month; the week and today counts are
                    // subsets of it, tested on the same row.
                    result.setMonthOrderCount(1+result.getMonthOrderCount());
                    // "Not after" makes the boundary inclusive. With mondayStartTime at 00:00:00
                    // and an order at exactly 00:00:00, the order still counts for the week.
                    if (!search.getMondayStartTime().after(order.getOrderTime())){
                        result.setWeekOrderCount(1+result.getWeekOrderCount());
                    }
                    // Compared against DateUtils.getStartTime of the current time, also inclusive,
                    // so an order at that exact instant counts for today.
                    if (!DateUtils.getStartTime(search.getCurrentTime()).after(order.getOrderTime())){
                        result.setTodayOrderCount(1+result.getTodayOrderCount());
                    }
                }
            }

            // 查询支付的
            List<InOrderOnlinePayment> paymentList = orderOnlinePaymentDalMapper.selectPaymentByStoreIdAndTimeInterval(search);

            if (paymentList!=null){
                for (InOrderOnlinePayment payment : paymentList) {
                    OrderPaymentDTO dto = new OrderPaymentDTO();
                    BeanUtils.copyProperties(payment,dto);
                    // Buckets are small lists keyed by pay type and searched linearly. Payments WX
                    // 10, ALI 5, WX 3 give the month list [WX 13, ALI 5] and a month amount of 18.
                    boolean exist = false;
                    result.setMonthPaymentAmount(result.getMonthPaymentAmount().add(dto.getPayAmount()));
                    for (OrderPaymentDTO d : result.getMonthPaymentList()) {
                        if (dto.getPayType().equals(d.getPayType())){
                            exist=true;
                            d.setPayAmount(d.getPayAmount().add(dto.getPayAmount()));
                            break;
                        }
                    }
                    if (!exist){
                        OrderPaymentDTO d = new OrderPaymentDTO();
                        d.setPayType(dto.getPayType());
                        d.setPayAmount(dto.getPayAmount());
                        result.getMonthPaymentList().add(d);
                    }
                    // The flag is reset before the week bucket; without the reset, a match in the
                    // month list would stop a new pay type from being added to the week list.
                    exist=false;

                    if (!search.getMondayStartTime().after(dto.getPayTime())){
                        result.setWeekPaymentAmount(result.getWeekPaymentAmount().add(dto.getPayAmount()));
                        for (OrderPaymentDTO d : result.getWeekPaymentList()) {
                            if (dto.getPayType().equals(d.getPayType())){
                                exist=true;
                                d.setPayAmount(d.getPayAmount().add(dto.getPayAmount()));
                                break;
                            }
                        }
                        if (!exist){
                            OrderPaymentDTO d = new OrderPaymentDTO();
                            d.setPayType(dto.getPayType());
                            d.setPayAmount(dto.getPayAmount());
                            result.getWeekPaymentList().add(d);
                        }
                    }
                    // Reset again for the same reason before the today bucket.
                    exist=false;

                    if (!DateUtils.getStartTime(search.getCurrentTime()).after(dto.getPayTime())){
                        result.setTodayPaymentAmount(result.getTodayPaymentAmount().add(dto.getPayAmount()));
                        for (OrderPaymentDTO d : result.getTodayPaymentList()) {
                            if (dto.getPayType().equals(d.getPayType())){
                                exist=true;
                                d.setPayAmount(d.getPayAmount().add(dto.getPayAmount()));
                                break;
                            }
                        }
                        if (!exist){
                            OrderPaymentDTO d = new OrderPaymentDTO();
                            d.setPayType(dto.getPayType());
                            d.setPayAmount(dto.getPayAmount());
                            result.getTodayPaymentList().add(d);
                        }
                    }
                }
            }

            //查询退款的
            List<InOrderOnlineRefund> refundList = orderOnlineRefundDalMapper.selectRefundByStoreIdAndTimeInterval(search);

            if (refundList!=null){
                for (InOrderOnlineRefund refund : refundList) {
                    OrderRefundDTO dto = new OrderRefundDTO();
                    BeanUtils.copyProperties(refund,dto);
                    boolean exist = false;
                    result.setMonthRefundAmount(result.getMonthRefundAmount().add(dto.getRefundAmount()));
                    for (OrderRefundDTO d : result.getMonthRefundList()) {
                        if (dto.getRefundType().equals(d.getRefundType())){
                            exist=true;
                            d.setRefundAmount(d.getRefundAmount().add(dto.getRefundAmount()));
                            break;
                        }
                    }
                    if (!exist){
                        OrderRefundDTO d = new OrderRefundDTO();
                        d.setRefundType(dto.getRefundType());
                        d.setRefundAmount(dto.getRefundAmount());
                        result.getMonthRefundList().add(d);
                    }
                    exist=false;
                    if (!search.getMondayStartTime().after(dto.getRefundTime())){
                        result.setWeekRefundAmount(result.getWeekRefundAmount().add(dto.getRefundAmount()));
                        for (OrderRefundDTO d : result.getWeekRefundList()) {
                            if (dto.getRefundType().equals(d.getRefundType())){
                                exist=true;
                                d.setRefundAmount(d.getRefundAmount().add(dto.getRefundAmount()));
                                break;
                            }
                        }
                        if (!exist){
                            OrderRefundDTO d = new OrderRefundDTO();
                            d.setRefundType(dto.getRefundType());
                            d.setRefundAmount(dto.getRefundAmount());
                            result.getWeekRefundList().add(d);
                        }
                    }
                    exist=false;

                    if (!DateUtils.getStartTime(search.getCurrentTime()).after(dto.getRefundTime())){
                        result.setTodayRefundAmount(result.getTodayRefundAmount().add(dto.getRefundAmount()));
                        for (OrderRefundDTO d : result.getTodayRefundList()) {
                            if (dto.getRefundType().equals(d.getRefundType())){
                                exist=true;
                                d.setRefundAmount(d.getRefundAmount().add(dto.getRefundAmount()));
                                break;
                            }
                        }
                        if (!exist){
                            OrderRefundDTO d = new OrderRefundDTO();
                            d.setRefundType(dto.getRefundType());
                            d.setRefundAmount(dto.getRefundAmount());
                            result.getTodayRefundList().add(d);
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            log.error("查询出错",e);
            throw new OrderAddException("查询失败");
        }
    }

    /**
     * 小程序查询个人订单列表
     * @param search
     * @return
     */
    public OrderSearchSelfResult searchSelfOrder(OrderSelfSearch search) {
        log.info("小程序查询订单列表条件:"+JSON.toJSONString(search));
        List<OrderDTO> infoList = new ArrayList<OrderDTO>();
        // 查询出当前用户的订单
        InOrderOnlineOrderExample orderOnlineOrderExample = new InOrderOnlineOrderExample();
        InOrderOnlineOrderExample.Criteria criteria = orderOnlineOrderExample.createCriteria();
        // Always limited to the caller's openid; the status and table filters below narrow it
        // further.
        criteria.andOpenidEqualTo(search.getOpenid());
        // Each requested status code is checked with getStatusByCode and unknown codes are
        // dropped. If none survive, no status filter is added, so a list of only unknown codes
        // returns orders of every status.
        if (search.getOrderStatusList()!=null){
            List<String> orderStatusList=new ArrayList<String>();
            for (String orderStatus : search.getOrderStatusList()) {
                Order.Status status = Order.Status.getStatusByCode(orderStatus);
                if (status!=null){
                    orderStatusList.add(status.getCode());
                }
            }

            if (orderStatusList.size()>0){
                criteria.andOrderStatusIn(orderStatusList);
            }
        }

        // 桌台
        if (search.getTableId()!=null&&search.getTableId()!=0){
            criteria.andTableIdEqualTo(search.getTableId());
        }
        // Newest orders come first.
        orderOnlineOrderExample.setOrderByClause("order_time desc");
        List<InOrderOnlineOrder> list = orderOnlineOrderDalMapper.selectByExample(orderOnlineOrderExample);
        if (list!=null&&list.size()>0){
            for (InOrderOnlineOrder orderOnlineGoods : list) {
                OrderDTO dto = new OrderDTO();
                BeanUtils.copyProperties(orderOnlineGoods,dto);
                infoList.add(dto);
            }
        }
        if (infoList.size()>0){
            // 查询出所有店铺
            List<InStore> storeList = inStoreMapper.selectByExample(new InStoreExample());
            for (OrderDTO dto : infoList) {
                for (InStore store : storeList) {
                    // Comparing longValue() compares the numeric ids rather than Long object
                    // identity.
                    if (dto.getStoreId().longValue() == store.getId().longValue()){
                        dto.setStoreName(store.getStoreName());
                        break;
                    }
                }
            }

            List<InOrderOnlineTable> tableList = inOrderOnlineTableMapper.selectByExample(new InOrderOnlineTableExample());
            for (OrderDTO dto : infoList) {
                for (InOrderOnlineTable table : tableList) {
                    // Orders without a table are skipped; a matched table supplies both its name
                    // and its type.
                    if (dto.getTableId()!=null&&dto.getTableId().longValue()==table.getId().longValue()){
                        dto.setTableName(table.getTableName());
                        dto.setTableType(table.getTableType());
                        break;
                    }
                }
            }

        }


        return new OrderSearchSelfResult(infoList);
    }

    /**
     * 收银台查询订单列表
     * @param search
     * @param page
     * @return
     */
    public OrderSearchResult search(OrderSearch search, Page page) {
        log.info("收银台分页查询订单列表条件:"+JSON.toJSONString(search)+""+JSON.toJSONString(page));
        // Copies limit and offset from the web Page into the generator plugin's Page, which the
        // mapper's paging query takes.
        com.triman.mybatis.generator.plugin.Page page1 = new com.triman.mybatis.generator.plugin.Page();
        page1.setLimit(page.getLimit());
        page1.setOffset(page.getOffset());

        List<OrderDTO> list = new ArrayList<OrderDTO>();
        // Counts first and runs the paged query only when the count is positive, so an empty
        // result skips the second query and returns an empty list.
        int total = orderOnlineOrderDalMapper.selectOrderTotal(search);
        if (total>0){
            list = orderOnlineOrderDalMapper.selectOrderByPage(search,page1);
        }
        // The total is written back onto the caller's Page, which is returned inside the result
        // along with the rows.
        page.setTotalCount(total);
        return new OrderSearchResult(page,list);
    }

    /**
     * 订单详情查询
     * @param search
     * @return
     */
    public OrderDetailSearchResult searchOrderDetail(OrderDetailSearch search) {
        log.info("查询订单明细条件:"+JSON.toJSONString(search));
        OrderDetailSearchResult result = new OrderDetailSearchResult();

        // 查询订单
        InOrderOnlineOrder orderOnlineOrder = orderOnlineOrderDalMapper.selectByPrimaryKey(search.getId());
        // An unknown id returns an empty result rather than throwing, unlike the receipt queries
        // below.
        if (orderOnlineOrder!=null){
            BeanUtils.copyProperties(orderOnlineOrder,result);
            // Call numbers are zero-padded to four digits: 7 becomes "0007", while 12345 keeps all
            // five digits.
            result.setCallNumber(String.format("%04d", orderOnlineOrder.getCallNumber()));

            // 桌台名称
            if (orderOnlineOrder.getTableId() != null) {
                // The table is looked up by primary key only when the order has one; its type and
                // name are copied onto the result.
                InOrderOnlineTable table = inOrderOnlineTableMapper.selectByPrimaryKey(orderOnlineOrder.getTableId());
                result.setTableType(table.getTableType());
                result.setTableName(table.getTableName());
            }

            // 查询出是否可以小程序支付
            result.setAppPayAble("0");
            InStore inStore = inStoreMapper.selectByPrimaryKey(orderOnlineOrder.getStoreId());
            if (inStore!=null){
                // 查询小程序授权
                InWXAppletTokenExample tokenExample = new InWXAppletTokenExample();
                tokenExample.createCriteria().andMerchantIdEqualTo(inStore.getMerchantId());
                List<InWXAppletToken> inWXAppletTokenList = inWXAppletTokenMapper.selectByExample(tokenExample);
                if (inWXAppletTokenList!=null&&inWXAppletTokenList.size()>0){
                    result.setAppPayAble(inWXAppletTokenList.get(0).getPaySwitch() == null ? "0" : inWXAppletTokenList.get(0).getPaySwitch().toString());
                }
            }

            // 查询支付方式
            InOrderOnlinePaymentExample orderOnlinePaymentExample = new InOrderOnlinePaymentExample();
            orderOnlinePaymentExample.createCriteria().andOrderIdEqualTo(orderOnlineOrder.getId());
            // 降序排列，取最后一个支付时间
            orderOnlinePaymentExample.setOrderByClause("pay_time desc");
            List<InOrderOnlinePayment> paymentList = orderOnlinePaymentDalMapper.selectByExample(orderOnlinePaymentExample);
            if (paymentList!=null&&paymentList.size()>0){
                // Because of the descending sort, payType and payTime come from the latest
                // payment.
                result.setPayType(paymentList.get(0).getPayType());
                result.setPayTime(paymentList.get(0).getPayTime());
            }

            // 退款查询
            InOrderOnlineRefundExample orderOnlineRefundCriteria = new InOrderOnlineRefundExample();
            orderOnlineRefundCriteria.createCriteria().andOrderIdEqualTo(orderOnlineOrder.getId());
            // Sorted newest first, yet the loop below still picks the maximum refundTime
            // explicitly, so the result does not depend on the sort.
            orderOnlineRefundCriteria.setOrderByClause("refund_time desc");
            List<InOrderOnlineRefund> refundList = orderOnlineRefundDalMapper.selectByExample(orderOnlineRefundCriteria);
            if (refundList!=null&&refundList.size()>0){
                Date refundTime=null;
                String refundType=null;
                for (InOrderOnlineRefund refund : refundList) {
                    // The first row always sets the values because refundTime starts null; later
                    // rows replace them only when strictly later. With refunds at 10:00 (cash) and
                    // 10:05 (card), the result is 10:05 and card, and a tie keeps the first row
                    // seen.
                    if (refundTime==null||refundTime.before(refund.getRefundTime())){
                        refundTime=refund.getRefundTime();
                        refundType=refund.getRefundType();
                    }
                }
                result.setRefundTime(refundTime);
                result.setRefundType(refundType);
            }

            // 查询订单项
            InOrderOnlineOrderGoodsExample criteria = new InOrderOnlineOrderGoodsExample();
            criteria.createCriteria().andOrderIdEqualTo(orderOnlineOrder.getId());
            // Sorting by id keeps goods in insertion order, which decides which line absorbs later
            // duplicates when merging.
            criteria.setOrderByClause("id");
            List<InOrderOnlineOrderGoods> orderGoodsList = inOrderOnlineOrderGoodsMapper.selectByExample(criteria);
            result.setOrderGoodsList(getOrderGoodsDTOList(orderGoodsList,true));
        }
        return result;
    }

    /**
     * 查询顾客小票
     * @param search
     * @return
     */
    public CustomerReceiptResult searchCustomerReceipt(ReceiptSearch search) {
        log.info("查询顾客小票条件："+JSON.toJSONString(search));
        CustomerReceiptResult result = new CustomerReceiptResult();
        InOrderOnlineOrder order = orderOnlineOrderDalMapper.selectByPrimaryKey(search.getId());
        // Unlike the detail query, a missing order is an error here.
        if (order==null){
            throw new OrderAddException("订单不存在");
        }
        BeanUtils.copyProperties(order,result);
        result.setCallNumber(String.format("%04d", order.getCallNumber()));

        // 店铺名称
        InStore store = inStoreMapper.selectByPrimaryKey(order.getStoreId());
        if (store!=null){
            result.setStoreName(store.getStoreName());
        }
        // 桌台名称
        InOrderOnlineTable table = inOrderOnlineTableMapper.selectByPrimaryKey(order.getTableId());
        if (table!=null){
            result.setTableName(table.getTableName());
        }

        // 查询支付方式
        InOrderOnlinePaymentExample orderOnlinePaymentExample = new InOrderOnlinePaymentExample();
        orderOnlinePaymentExample.createCriteria().andOrderIdEqualTo(order.getId());
        // 降序排列，取最后一个支付时间
        orderOnlinePaymentExample.setOrderByClause("pay_time desc");
        List<InOrderOnlinePayment> paymentList = orderOnlinePaymentDalMapper.selectByExample(orderOnlinePaymentExample);
        if (paymentList!=null&&paymentList.size()>0){
            // Only the latest payment's type is printed, as the sort is newest first.
            result.setPayType(paymentList.get(0).getPayType());
        }

        // 查询订单项
        InOrderOnlineOrderGoodsExample orderOnlineOrderGoodsCriteria = new InOrderOnlineOrderGoodsExample();
        InOrderOnlineOrderGoodsExample.Criteria criteria = orderOnlineOrderGoodsCriteria.createCriteria();
        criteria.andOrderIdEqualTo(order.getId());
        // With addTimes given, only the goods from that add round are listed and not merged.
        // Without it, all goods are listed and matching add-round lines are merged.
        if (search.getAddTimes()!=null){
            criteria.andAddTimesEqualTo(search.getAddTimes());
        }
        orderOnlineOrderGoodsCriteria.setOrderByClause("id");
        List<InOrderOnlineOrderGoods> orderGoodsList = inOrderOnlineOrderGoodsMapper.selectByExample(orderOnlineOrderGoodsCriteria);
        result.setDetailList(getOrderGoodsDTOList(orderGoodsList,search.getAddTimes()==null));

        return result;
    }

    /**
     * 查询后厨小票
     * @param search
     * @return
     */
    public KitchenReceiptResult searchKitchenReceipt(ReceiptSearch search) {
        log.info("查询后厨小票条件："+JSON.toJSONString(search));
        KitchenReceiptResult result = new KitchenReceiptResult();
        InOrderOnlineOrder order = orderOnlineOrderDalMapper.selectByPrimaryKey(search.getId());
        if (order==null){
            throw new OrderAddException("订单不存在");
        }
        BeanUtils.copyProperties(order,result);
        // Same four-digit padding as the customer receipt, so both receipts show the same call
        // number.
        result.setCallNumber(String.format("%04d", order.getCallNumber()));

        // 桌台名称
        InOrderOnlineTable table = inOrderOnlineTableMapper.selectByPrimaryKey(order.getTableId());
        if (table!=null){
            result.setTableName(table.getTableName());
        }

        // 查询订单项
        InOrderOnlineOrderGoodsExample orderOnlineOrderGoodsCriteria = new InOrderOnlineOrderGoodsExample();
        InOrderOnlineOrderGoodsExample.Criteria criteria = orderOnlineOrderGoodsCriteria.createCriteria();
        criteria.andOrderIdEqualTo(order.getId());
        // Same add-round filtering and merge switch as the customer receipt; the kitchen receipt
        // carries no store name or payment type.
        if (search.getAddTimes()!=null){
            criteria.andAddTimesEqualTo(search.getAddTimes());
        }
        orderOnlineOrderGoodsCriteria.setOrderByClause("id");
        List<InOrderOnlineOrderGoods> orderGoodsList = inOrderOnlineOrderGoodsMapper.selectByExample(orderOnlineOrderGoodsCriteria);
        result.setDetailList(getOrderGoodsDTOList(orderGoodsList,search.getAddTimes()==null));
        return result;
    }

    /**
     * 查询账单概况
     * @param search
     * @return
     */
    public OrderFlowSearchResult searchOrderFlowProfile(OrderFlowSearch search) {
        log.info("查询订单流水概况条件："+JSON.toJSONString(search));
        // The mapper computes the aggregate.
        OrderFlowSearchResult result = orderOnlineOrderDalMapper.selectOrderFlowProfile(search);
        // Every readable property of the search is copied onto the result, so same-named fields
        // such as the dates overwrite the mapper's values, nulls included.
        BeanUtils.copyProperties(search,result);
        return result;
    }

    /**
     * 查询账单流水列表
     * @param search
     * @return
     */
    public OrderFlowSearchResult searchOrderFlow(OrderFlowSearch search) {
        log.info("查询订单流水信息条件："+JSON.toJSONString(search));
        // This default, with the requested dates, zero count, zero amount and an empty list, is
        // what an empty period returns.
        OrderFlowSearchResult result = new OrderFlowSearchResult(search.getStartDate(),search.getEndDate(),0,BigDecimal.ZERO,new ArrayList());
        List<InOrderOnlineOrder> list= orderOnlineOrderDalMapper.selectOrderFlow(search);
        if (list!=null&&list.size()>0){
            // The store id and name are taken from the first returned order.
            result.setStoreId(list.get(0).getStoreId());
            // 店铺名称
            InStore store = inStoreMapper.selectByPrimaryKey(result.getStoreId());
            if (store!=null){
                result.setStoreName(store.getStoreName());
            }
            result.setFlowList(new ArrayList());
            for (InOrderOnlineOrder orderOnlineOrder : list) {
                OrderDTO dto = new OrderDTO();
                BeanUtils.copyProperties(orderOnlineOrder,dto);
                result.getOrderList().add(dto);
                // Each order counts for its net amount. Pay 30 with refund 5 adds 25 to the total
                // and to its pay-type entry.
                BigDecimal payAmount = orderOnlineOrder.getPayAmount().subtract(orderOnlineOrder.getRefundAmount());
                result.setTotalCount(result.getTotalCount()+1);
                result.setTotalAmount(result.getTotalAmount().add(payAmount));

                boolean exist = false;
                // 查询支付方式
                OrderFlowPaymentDTO flowPaymentDTO = new OrderFlowPaymentDTO();
                // The loop does not break, but entries are only added when no match exists, so
                // each pay type appears at most once and at most one entry matches.
                for (OrderFlowPaymentDTO ofd : result.getFlowList()) {
                    if (ofd.getPayType().equals(orderOnlineOrder.getPayType())) {
                        flowPaymentDTO=ofd;
                        exist=true;
                    }
                }

                // Orders paid WX 25, WX 10 and ALI 8 give the entries WX (2, 35) and ALI (1, 8)
                // and a total of 43.
                if (exist){
                    flowPaymentDTO.setTotalCount(flowPaymentDTO.getTotalCount()+1);
                    flowPaymentDTO.setTotalAmount(flowPaymentDTO.getTotalAmount().add(payAmount));
                }else {
                    flowPaymentDTO.setPayType(orderOnlineOrder.getPayType());
                    flowPaymentDTO.setTotalCount(1);
                    flowPaymentDTO.setTotalAmount(payAmount);
                    result.getFlowList().add(flowPaymentDTO);
                }

            }

        }
        return result;
    }

    /**
     * 账单流水导出
     * @param search
     * @return
     */
    public OrderFlowExportResult searchForExport(OrderFlowSearch search) {
        OrderFlowExportResult result = new OrderFlowExportResult();
        // 查询订单
        InOrderOnlineOrderExample example = new InOrderOnlineOrderExample();
        // Both date bounds are inclusive and only REJECT orders are excluded; rows come newest
        // first.
        example.createCriteria().andStoreIdEqualTo(search.getStoreId())
                .andOrderTimeGreaterThanOrEqualTo(search.getStartDate())
                .andOrderTimeLessThanOrEqualTo(search.getEndDate())
                .andOrderStatusNotEqualTo(Order.Status.REJECT.getCode());
        example.setOrderByClause("order_time desc");
        List<InOrderOnlineOrder> orderList = orderOnlineOrderDalMapper.selectByExample(example);
        // 查询桌台
        InOrderOnlineTableExample tableExample = new InOrderOnlineTableExample();
        // Deleted tables are left out, so an order on a deleted table gets a blank table cell.
        tableExample.createCriteria().andStoreIdEqualTo(search.getStoreId()).andTableStatusNotEqualTo(Table.Status.DELETE.getCode());
        List<InOrderOnlineTable> tableList = inOrderOnlineTableMapper.selectByExample(tableExample);

        // 生成工作簿
        HSSFWorkbook wb = new HSSFWorkbook();
        // 生成sheet
        HSSFSheet sheet = wb.createSheet();
        sheet.setDefaultColumnWidth(15);
        //生成样式
        HSSFCellStyle style=wb.createCellStyle();
        style.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);

        // rowNumber always points at the next free row. Row 0 holds the date range, row 1 is kept
        // for the summary, which can only be written after the loop has totalled the orders, row 2
        // holds the headers, and data starts at row 3.
        int rowNumber = 0;
        int cellIndex = 0;

        //生成标题
        // 生成row
        HSSFRow row = sheet.createRow(rowNumber++);
        // 生成cell
        HSSFCell cell = row.createCell(0);
        cell.setCellValue("时间："+parseDate(search.getStartDate(),"yyyy年MM月dd日 HH:mm:ss")+"---"+parseDate(search.getEndDate(),"yyyy年MM月dd日 HH:mm:ss"));
        // 预留汇总row
        rowNumber++;

        // 设置标题
        Map<String,BigDecimal> flowMap = new HashMap<String,BigDecimal>();
        cellIndex= 0;
        row = sheet.createRow(rowNumber++);
        row.createCell(cellIndex++).setCellValue("单号");
        row.createCell(cellIndex++).setCellValue("订单编号");
        row.createCell(cellIndex++).setCellValue("桌位");
        row.createCell(cellIndex++).setCellValue("下单时间");
        row.createCell(cellIndex++).setCellValue("金额");
        row.createCell(cellIndex++).setCellValue("状态");
        row.createCell(cellIndex++).setCellValue("支付方式");
        for (InOrderOnlineOrder order : orderList) {
            InOrderOnlineTable table=null;
            if (order.getTableId()!=null){
                for (InOrderOnlineTable inOrderOnlineTable : tableList) {
                    if (inOrderOnlineTable.getId().longValue()==order.getTableId().longValue()){
                        table=inOrderOnlineTable;
                        break;
                    }
                }
            }

            // 翻译订单状态
            Order.Status status = Order.Status.getStatusByCode(order.getOrderStatus());
            String orderStatus = status.getName();
            if (Order.Status.COMPLETE.equals(status)){
                orderStatus="已完成";
                if (table!=null&& TableType.MANY_CART.getCode().equals(table.getTableType())){
                    orderStatus="已接单";
                }
            }

            // 查询支付方式
            Payment.Type payType = Payment.Type.getTypeByCode(order.getPayType());
            String payTypeStr = "/";
            if (payType!=null){
                payTypeStr=payType.getName();
            }

            BigDecimal orderAmount = order.getOrderAmount();
            if (payType!=null){
                // With a pay type, the amount is pay minus refund, with a null refund treated as
                // zero. Pay 50 with no refund adds 50 to that type's total in flowMap.
                orderAmount = order.getPayAmount().subtract(order.getRefundAmount()==null?BigDecimal.ZERO:order.getRefundAmount());
                if (flowMap.get(payTypeStr)==null){
                    flowMap.put(payTypeStr,orderAmount);
                }else {
                    flowMap.put(payTypeStr, flowMap.get(payTypeStr).add(orderAmount));
                }

            }

            // 生成内容
            row = sheet.createRow(rowNumber++);
            cellIndex=0;
            // Cell order here must match the header row above.
            row.createCell(cellIndex++).setCellValue(String.format("%04d", order.getCallNumber()));
            row.createCell(cellIndex++).setCellValue(order.getOrderNumber());
            row.createCell(cellIndex++).setCellValue(table==null?"":table.getTableName());
            row.createCell(cellIndex++).setCellValue(parseDate(order.getOrderTime(),"yyyy/MM/dd/ HH:mm:ss"));
            row.createCell(cellIndex++).setCellValue(orderAmount.doubleValue());
            row.createCell(cellIndex++).setCellValue(orderStatus);
            row.createCell(cellIndex++).setCellValue(payTypeStr);
        }
        // 设置汇总
        row = sheet.createRow(1);
        cellIndex= 0;
        // The order count includes every exported order, but the flow total below sums only orders
        // with a pay type. Three orders with one unpaid show a count of 3 and a total from two
        // amounts.
        row.createCell(cellIndex++).setCellValue("订单总数："+orderList.size());

        BigDecimal totalFlow = BigDecimal.ZERO;
        for (BigDecimal o : flowMap.values()) {
            totalFlow=totalFlow.add(o);
        }
        row.createCell(cellIndex++).setCellValue("流水合计："+totalFlow);

        // flowMap is a HashMap, so the per-type summary cells come in no defined order.
        for (Map.Entry<String, BigDecimal> entry : flowMap.entrySet()) {
            row.createCell(cellIndex++).setCellValue(entry.getKey()+"合计："+entry.getValue());
        }

        // Needs the current thread to be bound to a servlet request through RequestContextHolder;
        // the file goes under the web application's real root path.
        HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        String filePath = request.getSession().getServletContext().getRealPath("/");
        // A timestamp plus 10 random digits keeps file names from concurrent exports apart.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ RandomDigital.randomOnlyNumber(10) + ".xls";
        File file = new File(filePath+fileName);

        FileOutputStream fileOut = null;
            try {
                // Writes the workbook to the file, opens an input stream on that same file for the
                // result, and names the download after the requested date range.
                fileOut = new FileOutputStream(file);
                wb.write(fileOut);
                InputStream in = new FileInputStream(file);
                result.setFileName(parseDate(search.getStartDate(),"yyyy年MM月dd日 HH:mm:ss")+"---"+parseDate(search.getEndDate(),"yyyy年MM月dd日 HH:mm:ss")+"订单流水.xls");
                result.setInputStream(in);
            } catch (IOException e) {
                // On an IOException the trace is printed and the result is returned without a
                // stream or file name.
                e.printStackTrace();
            }finally {
                // The output stream is closed and the file deleted whether or not writing
                // succeeded; the input stream opened above is not closed here and travels with the
                // result.
                try {
                    if (fileOut != null) {
                        fileOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()){
                    file.delete();
                }
            }

        return result;
    }

    /**
     * 查询叫号及取餐
     * @param storeId
     * @return
     */
    public OrderCallNumberResult queryCallNumber(Long storeId){
        // 查询此店铺下的所有多人点餐桌台
        InOrderOnlineTableExample tableExample = new InOrderOnlineTableExample();
        // Only non-deleted MANY_CART tables of the store count, and a store with none raises
        // TableNotExistException.
        tableExample.createCriteria().andStoreIdEqualTo(storeId)
                .andTableTypeEqualTo(TableType.MANY_CART.getCode())
                .andTableStatusNotEqualTo(Table.Status.DELETE.getCode());
        List<InOrderOnlineTable> tableList = inOrderOnlineTableMapper.selectByExample(tableExample);
        if (tableList == null || tableList.size() < 1) {
            throw new TableNotExistException();
        }
        List<Long> tableIdList = new ArrayList<>();
        for (InOrderOnlineTable table : tableList) {
            tableIdList.add(table.getId());
        }
        // Only COMPLETE and CALL_NUMBER orders appear on the board.
        String[] orderStatus={Order.Status.COMPLETE.getCode(),Order.Status.CALL_NUMBER.getCode()};
        InOrderOnlineOrderExample orderExample = new InOrderOnlineOrderExample();
        // Today's window comes from DateUtils start and end times of new Date(), evaluated
        // separately for each bound.
        orderExample.createCriteria().andStoreIdEqualTo(storeId)
                .andTableIdIn(tableIdList)
                .andOrderTimeLessThanOrEqualTo(DateUtils.getEndTime(new Date()))
                .andOrderTimeGreaterThanOrEqualTo(DateUtils.getStartTime(new Date()))
                .andOrderStatusIn(Arrays.asList(orderStatus));
        com.triman.mybatis.generator.plugin.Page page = new com.triman.mybatis.generator.plugin.Page();
        // The 16-row limit applies to both statuses together on the newest orders, so one list can
        // take all the slots.
        page.setLimit(16);
        orderExample.setOrderByClause("order_time desc");
        orderExample.setPage(page);
        List<InOrderOnlineOrder> orderList = orderOnlineOrderDalMapper.selectByExample(orderExample);
        OrderCallNumberResult result = new OrderCallNumberResult();
        result.setCallNumberList(new ArrayList<>());
        result.setTakeMealList(new ArrayList<>());
        if (orderList!=null){
            for (InOrderOnlineOrder in : orderList) {
                // COMPLETE orders fill callNumberList and CALL_NUMBER orders fill takeMealList,
                // each as a four-digit padded call number.
                if (Order.Status.COMPLETE.getCode().equals(in.getOrderStatus())){
                    result.getCallNumberList().add(String.format("%04d", in.getCallNumber()));
                }else if (Order.Status.CALL_NUMBER.getCode().equals(in.getOrderStatus())){
                    result.getTakeMealList().add(String.format("%04d", in.getCallNumber()));
                }
            }
        }
        return result;
    }

    /**
     * Copies goods rows into DTOs in order. When mergeAddGoods is true, a new line is folded into
     * earlier lines with the same name and equal price when both have addTimes above zero.
     */
    private List<OrderGoodsDTO> getOrderGoodsDTOList(List<InOrderOnlineOrderGoods> orderGoodsList,boolean mergeAddGoods) {
        List<OrderGoodsDTO> detailList = new ArrayList<OrderGoodsDTO>();
        if (orderGoodsList!=null&&orderGoodsList.size()>0){
            for (InOrderOnlineOrderGoods orderGoods : orderGoodsList) {
                OrderGoodsDTO dto = new OrderGoodsDTO();
                BeanUtils.copyProperties(orderGoods,dto);
                detailList.add(dto);
                if (mergeAddGoods) {
                    // Checks every earlier line; size() - 1 skips the line just added.
                    for (int i = 0; i < detailList.size() - 1; i++) {
                        OrderGoodsDTO detail = detailList.get(i);
                        // Prices are compared with compareTo, so 5.0 and 5.00 match. Lines with
                        // addTimes 0 never merge. Tea x2 at 5 (addTimes 1) and Tea x1 at 5
                        // (addTimes 2) become one Tea x3 line carrying addTimes 1.
                        if (detail.getGoodsName().equals(dto.getGoodsName())&&detail.getGoodsPrice().compareTo(dto.getGoodsPrice())==0&&detail.getAddTimes()>0&&dto.getAddTimes()>0){
                            detail.setGoodsCount(detail.getGoodsCount()+dto.getGoodsCount());
                            // Removes the line just added, located by equals, after its count has
                            // been moved into the earlier line.
                            detailList.remove(dto);
                        }
                    }
                }
            }
        }
        log.info("订单项："+JSON.toJSONString(detailList));
        return detailList;
    }

    private String parseDate(Date date,String format){
        // A new SimpleDateFormat on each call means no instance is shared between threads, since
        // the class does not support shared use.
        DateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

}
