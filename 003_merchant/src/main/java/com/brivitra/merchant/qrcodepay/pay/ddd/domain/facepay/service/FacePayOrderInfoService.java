/*
 * Writes face-pay order records. saveFacePayOrderPre builds a new order in WAIT status from the
 * command, copies the order number of the pay order with the same order id, and saves it.
 * saveFacePayOrderInfo updates the order found by the command's id, or inserts a new one when no
 * row has that id. It then batch-inserts the command's goods lines linked to that order's id. Both
 * methods rely on FaceOrderRepository for the entity-to-row mapping and for ids.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.service;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FacePaySaveCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FacePaySavePreCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.FaceOrderGoodsDalMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrderGoods;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrderGoodsRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FaceOrderId;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FacePayOrderEnum;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FacePayOrderInfoService {

    private final FaceOrderRepository faceOrderRepository;
    private final PayOrderRepository payOrderRepository;
    private final FaceOrderGoodsRepository faceOrderGoodsRepository;
    private final FaceOrderGoodsDalMapper faceOrderGoodsDalMapper;

    @Autowired
    public FacePayOrderInfoService(FaceOrderRepository faceOrderRepository, PayOrderRepository payOrderRepository,
                                   FaceOrderGoodsRepository faceOrderGoodsRepository, FaceOrderGoodsDalMapper faceOrderGoodsDalMapper) {
        this.faceOrderRepository = faceOrderRepository;
        this.payOrderRepository = payOrderRepository;
        this.faceOrderGoodsRepository = faceOrderGoodsRepository;
        this.faceOrderGoodsDalMapper = faceOrderGoodsDalMapper;
    }

    /**
     * 保存FacePayOrder OrderInfo
     * @param command
     * @return
     */
    public Long saveFacePayOrderInfo(FacePaySaveCommand command){
        // Starts as the command's id for the update path and is replaced by the new row id on
        // insert. This value is returned and is stamped on every goods line.
        Long faceOrderId = command.getId();
        List<FaceOrderGoods> faceOrderGoodsList = command.getFaceOrderGoods();
        //查询faceorder是否存在 存在更新 不存在新增
        FaceOrder faceOrder = faceOrderRepository.fromId(command.getId());
        if (faceOrder != null){
            // Copies the command's fields onto the loaded entity, then stamps the pay time. The
            // order time set at creation is left as it is.
            BeanUtils.convertBean(command, faceOrder);
            faceOrder.setOrderPayTime(new Date());
            faceOrderRepository.update(faceOrder);
        }else {
            faceOrder = new FaceOrder();
            BeanUtils.convertBean(command, faceOrder);
            faceOrder.setOrderTime(new Date());
            faceOrder.setOrderPayTime(new Date());
            faceOrderRepository.save(faceOrder);
            // On insert, the id comes from the FaceOrderId that save set from the inserted row.
            faceOrderId = faceOrder.getId().getId();
        }
        // Goods are written only when the list is non-empty and an order id is known. With no
        // goods, the method just returns the id.
        if (faceOrderGoodsList != null && !faceOrderGoodsList.isEmpty() && faceOrderId != null){
            for (FaceOrderGoods faceOrderGoods: faceOrderGoodsList){
                faceOrderGoods.setFaceOrderId(faceOrderId);
                faceOrderGoods.setCreateTime(new Date());
                faceOrderGoods.setCreateTime(new Date());
            }
            //批量插入产品信息
            faceOrderGoodsDalMapper.insertfaceOrderGoods(faceOrderGoodsList);
        }
        return faceOrderId;
    }

    /**
     * 保存FacePayOrderPre
     * @param command
     * @return
     */
    public FaceOrder saveFacePayOrderPre(FacePaySavePreCommand command){
        FaceOrder faceOrder = new FaceOrder();
        faceOrder.setOrderId(command.getOrderId());
        faceOrder.setStoreId(command.getStoreId());
        faceOrder.setMerchantId(command.getMerchantId());
        faceOrder.setOrderAmount(command.getOrderAmount());
        faceOrder.setPayAmount(command.getPayAmount());
        faceOrder.setPayType(command.getPayType());
        // Orders created here always start in WAIT.
        faceOrder.setOrderStatus(FacePayOrderEnum.WAIT);
        faceOrder.setOrderTime(new Date());
        // Precondition: a pay order with this id must exist, because its order number is read from
        // it directly.
        PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(command.getOrderId()));
        faceOrder.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());

        // save sets the id from the inserted row, so the returned entity carries that id.
        faceOrderRepository.save(faceOrder);
        return faceOrder;
    }


}
