/*
 * Maps between the OrderWebSocket domain object and the InOrderWebSocket row, linking a pay order
 * to a web socket id. fromId and fromOrderId read a row and build the domain object from the same
 * five values: id, order id, web socket id, create time and update time. save inserts a new row
 * and then copies the generated id back onto the object it was given. update writes changes to an
 * existing row, addressed by that id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.partner.platform.dao.InOrderWebSocketMapper;
import com.brivitra.partner.platform.model.InOrderWebSocket;
import com.brivitra.partner.platform.model.InOrderWebSocketExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderWebSocketRepository implements Repository<OrderWebSocket,OrderWebSocketId> {

    @Autowired
    private InOrderWebSocketMapper inOrderWebSocketMapper;


    @Override
    public OrderWebSocket fromId(OrderWebSocketId orderWebSocketId) {
        // If no row has this id, null is returned rather than an exception, so callers must check
        // the result.
        InOrderWebSocket inOrderWebSocket = inOrderWebSocketMapper.selectByPrimaryKey(orderWebSocketId.getId());
        return  inOrderWebSocket==null?null: new OrderWebSocket(new OrderWebSocketId(inOrderWebSocket.getId()),
                new PayOrderId(inOrderWebSocket.getOrderId()), inOrderWebSocket.getWebSocketId(),inOrderWebSocket.getCreateTime(),inOrderWebSocket.getUpdateTime());
    }

    @Override
    public void update(OrderWebSocket orderWebSocket) {
        // The row is built fresh rather than loaded, so only the fields set below reach the
        // selective update. createTime is never set here, which leaves the stored creation time as
        // it was.
        InOrderWebSocket inOrderWebSocket=new InOrderWebSocket();

        inOrderWebSocket.setId(orderWebSocket.getId().getId());

        // A null order id is left unset instead of being dereferenced.
        if(orderWebSocket.getOrderId()!=null){
            inOrderWebSocket.setOrderId(orderWebSocket.getOrderId().getId());
        }

        inOrderWebSocket.setWebSocketId(orderWebSocket.getWebSocketId());

        inOrderWebSocket.setUpdateTime(orderWebSocket.getUpdateTime());

        inOrderWebSocketMapper.updateByPrimaryKeySelective(inOrderWebSocket);
    }

    @Override
    public void save(OrderWebSocket orderWebSocket) {
        InOrderWebSocket inOrderWebSocket=new InOrderWebSocket();

        inOrderWebSocket.setOrderId(orderWebSocket.getOrderId().getId());

        inOrderWebSocket.setWebSocketId(orderWebSocket.getWebSocketId());

        inOrderWebSocket.setUpdateTime(orderWebSocket.getUpdateTime());
        inOrderWebSocket.setCreateTime(orderWebSocket.getCreateTime());

        // The id is read back from the row object after the insert. This relies on the mapper
        // filling in the generated key; otherwise the domain object receives a null id.
        inOrderWebSocketMapper.insertSelective(inOrderWebSocket);

        orderWebSocket.setId(new OrderWebSocketId(inOrderWebSocket.getId()));
    }

    public OrderWebSocket fromOrderId(PayOrderId orderId){
        InOrderWebSocketExample inOrderWebSocketExample=new InOrderWebSocketExample();
        // The query filters on order id only. If several rows share an order id, the first one the
        // query returns is used.
        inOrderWebSocketExample.createCriteria().andOrderIdEqualTo(orderId.getId());
        List<InOrderWebSocket> inOrderWebSockets = inOrderWebSocketMapper.selectByExample(inOrderWebSocketExample);
        // An empty or null result list falls through to the null return.
        if(inOrderWebSockets!=null&&inOrderWebSockets.size()>0){
            InOrderWebSocket inOrderWebSocket=inOrderWebSockets.get(0);
            return  inOrderWebSocket==null?null: new OrderWebSocket(new OrderWebSocketId(inOrderWebSocket.getId()),
                    new PayOrderId(inOrderWebSocket.getOrderId()), inOrderWebSocket.getWebSocketId(),inOrderWebSocket.getCreateTime(),inOrderWebSocket.getUpdateTime());
        }
        return null;
    }

}
