/*
 * Maps Table entities to and from rows of the table mapper, and checks whether a store already has
 * a live table with a given name. Plain fields travel by matching property names. Ids, the status
 * and the type are unwrapped or turned into codes by hand, and the display image URL is kept in
 * the qr-code-using-url column.
 */
package com.brivitra.merchant.orderonline.domain.table.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.orderonline.domain.cart.model.CartId;
import com.brivitra.partner.platform.dao.InOrderOnlineTableMapper;
import com.brivitra.partner.platform.model.InOrderOnlineTable;
import com.brivitra.partner.platform.model.InOrderOnlineTableExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 点餐台库
 */
@Component
public class TableRepository implements Repository<Table, TableId> {

    @Autowired
    private InOrderOnlineTableMapper inOrderOnlineTableMapper;

    @Override
    public Table fromId(TableId tableId) {
        // A missing row gives null, because transform returns null for a null row.
        InOrderOnlineTable in = inOrderOnlineTableMapper.selectByPrimaryKey(tableId.getId());
        return transform(in);
    }

    @Override
    public void update(Table table) {
        InOrderOnlineTable in = transform(table);
        inOrderOnlineTableMapper.updateByPrimaryKeySelective(in);
    }

    @Override
    public void save(Table table) {
        InOrderOnlineTable in = transform(table);
        inOrderOnlineTableMapper.insertSelective(in);
        // The key that the insert wrote back onto the row becomes the Table's id, which
        // createAppletCodeUrl needs.
        table.setId(new TableId(in.getId()));
    }


    /**
     * 是否存在重复台位名称
     *
     * @param tableId   tableId
     * @param storeId   storeId
     * @param tableName tableName
     */
    public boolean existRepeatName(TableId tableId, StoreId storeId, String tableName) {
        InOrderOnlineTableExample example = new InOrderOnlineTableExample();
        InOrderOnlineTableExample.Criteria criteria = example.createCriteria();
        // Deleted tables are ignored, so a deleted table's name may be reused.
        criteria.andTableStatusNotEqualTo(Table.Status.DELETE.getCode()).
                andTableNameEqualTo(tableName).
                andStoreIdEqualTo(storeId.getId());
        // When editing, the table itself is excluded. Renaming table 5 to its current name then
        // finds no other row and returns false; another live table of the same store with that
        // name makes it return true.
        if (tableId != null) {
            criteria.andIdNotEqualTo(tableId.getId());
        }
        List<InOrderOnlineTable> orderOnlineTableList = inOrderOnlineTableMapper.selectByExample(example);
        if (orderOnlineTableList != null && orderOnlineTableList.size() > 0) {
            return true;
        }
        return false;
    }

    private InOrderOnlineTable transform(Table table) {
        InOrderOnlineTable in = new InOrderOnlineTable();
        BeanUtils.copyProperties(table, in);
        TableId tableId = table.getId();
        // The display URL goes into the qr-code-using-url column and is read back from it in
        // transform(InOrderOnlineTable).
        in.setQrCodeUsingUrl(table.getAppCodeTagUrl());

        if (tableId != null) {
            in.setId(tableId.getId());
        }
        StoreId storeId = table.getStoreId();
        if (storeId != null) {
            in.setStoreId(storeId.getId());
        }
        CartId cartId = table.getCartId();
        if (cartId != null) {
            in.setCartId(cartId.getId());
        }
        TableType tableType = table.getTableType();
        if (tableType != null) {
            in.setTableType(tableType.getCode());
        }
        Table.Status tableStatus = table.getTableStatus();
        if (tableStatus != null) {
            in.setTableStatus(tableStatus.getCode());
        }
        return in;
    }

    private Table transform(InOrderOnlineTable in) {
        if (in == null) {
            return null;
        }
        // Only the cart id is null-checked; the row's store id is wrapped in every case.
        Table table = new Table(
                new TableId(in.getId()),
                new StoreId(in.getStoreId()),
                in.getCartId() != null ? new CartId(in.getCartId()) : null,
                in.getTableName(),
                in.getPeopleCount(),
                in.getTableStatus(),
                in.getTableType(),
                in.getAppCodeSrcUrl(),
                in.getQrCodeUsingUrl());
        return table;
    }
}
