/*
 * Stores Customer entities as InOrderOnlineCustomer rows through the generated mapper, converting
 * typed ids to raw longs in both directions. save inserts and then copies the generated key back
 * onto the entity. fromOpenidAndTableId both reads and cleans up: while scanning matches, it
 * deletes rows that have no cart.
 */
package com.brivitra.merchant.orderonline.domain.customer.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.orderonline.domain.cart.model.CartId;
import com.brivitra.merchant.orderonline.domain.table.model.TableId;
import com.brivitra.partner.platform.dao.InOrderOnlineCustomerMapper;
import com.brivitra.partner.platform.model.InOrderOnlineCustomer;
import com.brivitra.partner.platform.model.InOrderOnlineCustomerExample;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomerRepository implements Repository<Customer,CustomerId> {

    @Autowired
    private InOrderOnlineCustomerMapper inOrderOnlineCustomerMapper;

    @Override
    public Customer fromId(CustomerId customerId) {


        return null;
    }

    @Override
    public void update(Customer customer) {
        InOrderOnlineCustomer in = transform(customer);
        // A selective update skips null columns, so fields the Customer leaves null keep their
        // stored values.
        inOrderOnlineCustomerMapper.updateByPrimaryKeySelective(in);
    }

    @Override
    public void save(Customer customer) {
        InOrderOnlineCustomer in = transform(customer);
        inOrderOnlineCustomerMapper.insert(in);
        // Depends on the insert filling the row's generated id. Otherwise getId() is null and the
        // CustomerId construction fails.
        customer.setId(new CustomerId(in.getId()));
    }

    public void deleteById(CustomerId customerId) {
        inOrderOnlineCustomerMapper.deleteByPrimaryKey(customerId.getId());
    }

    /**
     * 通过openid和台位id查询用户
     * @param openid
     * @param tableId
     * @return
     */
    public Customer fromOpenidAndTableId(String openid,TableId tableId) {
        InOrderOnlineCustomerExample example = new InOrderOnlineCustomerExample();
        InOrderOnlineCustomerExample.Criteria criteria = example.createCriteria();
        criteria.andTableIdEqualTo(tableId.getId());
        // A null or empty openid drops that filter, so any customer row at the table can match.
        if(StringUtils.isNotEmpty(openid)){
            criteria.andOpenidEqualTo(openid);
        }
        List<InOrderOnlineCustomer> list = inOrderOnlineCustomerMapper.selectByExample(example);
        if(list != null && list.size() > 0){
            // Scans in result order. Cartless rows are deleted until the first row with a cart is
            // returned, and later rows are neither read nor deleted. For example, with rows [A no
            // cart, B cart 7, C cart 9], A is deleted, B is returned and C is untouched.
            for (InOrderOnlineCustomer in : list){
                if(in.getCartId() == null){
                    deleteById(new CustomerId(in.getId()));
                } else {
                    return transform(in);
                }
            }
        }
        return null;
    }

    private Customer transform(InOrderOnlineCustomer in) {
        // Only reached for rows whose cart id is non-null, so the CartId is always built from a
        // real value.
        Customer customer =  new Customer(new TableId(in.getTableId()),new CartId(in.getCartId()),in.getOpenid());
        customer.setId(new CustomerId(in.getId()));
        return customer;
    }

    private InOrderOnlineCustomer transform(Customer customer) {
        InOrderOnlineCustomer in = new InOrderOnlineCustomer();
        // Copies the same-named plain properties. The wrapped ids are unwrapped explicitly below,
        // and each is set only when present.
        BeanUtils.copyProperties(customer,in);
        if(customer.getId() != null){
            in.setId(customer.getId().getId());
        }
        if(customer.getTableId() != null){
            in.setTableId(customer.getTableId().getId());
        }
        if(customer.getCartId() != null){
            in.setCartId(customer.getCartId().getId());
        }
        return in;
    }
}
