/*
 * Persists face-pay orders by mapping between the FaceOrder domain entity and the InFaceOrder row
 * handled by InFaceOrderMapper. Reads turn a row into an entity, convert the stored status code
 * into a FacePayOrderEnum and attach the row id as a FaceOrderId. Writes convert back, storing the
 * enum's code. save inserts and then copies the row's id onto the entity. update writes only the
 * non-null columns of the row keyed by the entity's id, so the entity must already carry an id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper.InFaceOrderMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FaceOrderId;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FacePayOrderEnum;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaceOrderRepository implements Repository<FaceOrder, FaceOrderId> {

    private final InFaceOrderMapper inFaceOrderMapper;

    @Autowired
    public FaceOrderRepository(InFaceOrderMapper inFaceOrderMapper) {
        this.inFaceOrderMapper = inFaceOrderMapper;
    }

    /**
     * Returns null when no row has this primary key. The id is set explicitly as a FaceOrderId
     * wrapping the row's Long id.
     */
    public FaceOrder fromId(Long id) {
        InFaceOrder in = inFaceOrderMapper.selectByPrimaryKey(id);
        if (in != null) {
            FaceOrder faceOrder = convertToEntity(in);
            faceOrder.setId(new FaceOrderId(in.getId()));
            return faceOrder;
        }
        return null;
    }

    /**
     * Matches on the order id column. When several rows match, only the first one the mapper
     * returns is used. A null or empty result gives null.
     */
    public FaceOrder fromOrderId(Long orderId) {
        InFaceOrderExample example = new InFaceOrderExample();
        example.createCriteria().andOrderIdEqualTo(orderId);
        List<InFaceOrder> ins = inFaceOrderMapper.selectByExample(example);
        if (ins != null && ins.size() > 0) {
            FaceOrder faceOrder = convertToEntity(ins.get(0));
            faceOrder.setId(new FaceOrderId(ins.get(0).getId()));
            return faceOrder;
        }
        return null;
    }

    @Override
    public void save(FaceOrder faceOrder) {
        InFaceOrder inFaceOrder = convertToIn(faceOrder);
        inFaceOrderMapper.insert(inFaceOrder);
        // Uses the id the insert leaves on the row; if the mapper does not write the key back, the
        // entity gets a FaceOrderId holding null.
        faceOrder.setId(new FaceOrderId(inFaceOrder.getId()));
    }

    @Override
    public FaceOrder fromId(FaceOrderId faceOrderId) {
        return null;
    }

    @Override
    public void update(FaceOrder faceOrder) {
        InFaceOrder inFaceOrder = convertToIn(faceOrder);
        // The entity's FaceOrderId must be non-null, so this works only for an entity that was
        // loaded or saved before.
        inFaceOrder.setId(faceOrder.getId().getId());
        inFaceOrderMapper.updateByPrimaryKeySelective(inFaceOrder);
    }

    private FaceOrder convertToEntity(InFaceOrder in) {
        Objects.requireNonNull(in);

        FaceOrder faceOrder = new FaceOrder();
        BeanUtils.convertBean(in, faceOrder);

        // The row stores the status as a code, so it is mapped through FacePayOrderEnum.fromCode
        // after the generic bean copy.
        faceOrder.setOrderStatus(FacePayOrderEnum.fromCode(in.getOrderStatus()));

        return faceOrder;
    }

    private InFaceOrder convertToIn(FaceOrder faceOrder) {
        Objects.requireNonNull(faceOrder);

        InFaceOrder in = new InFaceOrder();
        BeanUtils.convertBean(faceOrder, in);

        // The entity must carry an order status, because getCode is called on it directly.
        in.setOrderStatus(faceOrder.getOrderStatus().getCode());

        return in;
    }
}
