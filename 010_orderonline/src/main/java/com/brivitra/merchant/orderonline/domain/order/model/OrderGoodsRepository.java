/*
 * Maps OrderGoods entities to InOrderOnlineOrderGoods records and writes them through the injected
 * mapper. Fields are copied by matching property names, and the id is handled apart from the copy
 * in both directions.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOrderOnlineOrderGoodsMapper;
import com.brivitra.partner.platform.model.InOrderOnlineOrderGoods;
import com.brivitra.partner.platform.model.InOrderOnlineOrderGoodsExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderGoodsRepository implements Repository<OrderGoods,OrderGoodsId>{

	@Autowired
	private InOrderOnlineOrderGoodsMapper inOrderOnlineOrderGoodsMapper;


	@Override
	public OrderGoods fromId(OrderGoodsId orderGoodsId) {
		return null;
	}

	@Override
	public void update(OrderGoods orderGoods) {
        InOrderOnlineOrderGoods orderOnlineOrderGoods=new InOrderOnlineOrderGoods();
        BeanUtils.copyProperties(orderGoods,orderOnlineOrderGoods);
        // The entity's id is an OrderGoodsId, not a plain value, so the record's id is set by hand
        // after the copy.
        orderOnlineOrderGoods.setId(orderGoods.getId().getId());
        inOrderOnlineOrderGoodsMapper.updateByPrimaryKey(orderOnlineOrderGoods);
	}

	@Override
	public void save(OrderGoods orderGoods) {
        InOrderOnlineOrderGoods orderOnlineOrderGoods=new InOrderOnlineOrderGoods();
        BeanUtils.copyProperties(orderGoods,orderOnlineOrderGoods);
        inOrderOnlineOrderGoodsMapper.insertSelective(orderOnlineOrderGoods);
        // The new OrderGoodsId is built from the record's id after the insert, so the insert must
        // fill in that id.
        orderGoods.setId(new OrderGoodsId(orderOnlineOrderGoods.getId()));

	}


	public void deleteById(OrderGoods orderGoods) {
	    inOrderOnlineOrderGoodsMapper.deleteByPrimaryKey(orderGoods.getId().getId());
    }


    /**
     * Returns the highest addTimes among the order's stored lines, or 0 when there are none.
     * Example: stored rounds 0, 2 and 1 give 2.
     */
    public Integer getMaxAddTimes(OrderId orderId) {
        InOrderOnlineOrderGoodsExample example=new InOrderOnlineOrderGoodsExample();
        example.createCriteria().andOrderIdEqualTo(orderId.getId());
        List<InOrderOnlineOrderGoods> list=inOrderOnlineOrderGoodsMapper.selectByExample(example);
        Integer times=0;
        if(list!=null&&list.size()>0){
	        for(InOrderOnlineOrderGoods orderGoods:list){
                if(times.intValue()<orderGoods.getAddTimes().intValue()){
                    times=orderGoods.getAddTimes();
                }
            }
        }
        return times;
    }

}
