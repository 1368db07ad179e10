// Stand-in for the maker's member library: reads and writes member orders.
package com.brivitra.member.business.stored.dal.mapper;

import com.brivitra.member.MemberTables;
import com.brivitra.member.business.stored.dao.model.InMbrOrder;
import com.brivitra.member.business.stored.mvc.service.dto.MbrOrderDTO;
import java.beans.PropertyDescriptor;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Component;

@Component
public class MbrOrder2DalMapper {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Inserts the order's set columns and puts the new id on it. */
    public int insertSelective(InMbrOrder order) {
        BeanWrapper bean = new BeanWrapperImpl(order);
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (PropertyDescriptor p : bean.getPropertyDescriptors()) {
            Object v = "class".equals(p.getName()) || "id".equals(p.getName()) ? null : bean.getPropertyValue(p.getName());
            if (v != null) {
                columns.add(column(p.getName()));
                values.add(v);
            }
        }
        String sql = "INSERT INTO mbr_order (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
        KeyHolder key = new GeneratedKeyHolder();
        int n = jdbcTemplate.update(c -> {
            PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            return ps;
        }, key);
        order.setId(key.getKey().longValue());
        return n;
    }

    /** Updates the order's set columns by its id. */
    public int updateByPrimaryKeySelective(InMbrOrder order) {
        BeanWrapper bean = new BeanWrapperImpl(order);
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (PropertyDescriptor p : bean.getPropertyDescriptors()) {
            Object v = "class".equals(p.getName()) || "id".equals(p.getName()) ? null : bean.getPropertyValue(p.getName());
            if (v != null) {
                sets.add(column(p.getName()) + " = ?");
                values.add(v);
            }
        }
        if (sets.isEmpty()) {
            return 0;
        }
        values.add(order.getId());
        return jdbcTemplate.update("UPDATE mbr_order SET " + String.join(", ", sets) + " WHERE id = ?", values.toArray());
    }

    public MbrOrderDTO getByOrderNumber(String orderNumber) {
        return MemberTables.one(jdbcTemplate, MbrOrderDTO.class, "SELECT * FROM mbr_order WHERE order_number = ?", orderNumber);
    }

    public MbrOrderDTO getByOrderPayNumber(String orderPayNumber) {
        return MemberTables.one(jdbcTemplate, MbrOrderDTO.class, "SELECT * FROM mbr_order WHERE order_pay_number = ?", orderPayNumber);
    }

    private static String column(String property) {
        return property.replaceAll("([A-Z])", "_$1").toLowerCase();
    }
}
