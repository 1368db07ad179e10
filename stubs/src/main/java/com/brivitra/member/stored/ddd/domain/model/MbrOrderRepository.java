// Stand-in for the maker's member library: loads member orders.
package com.brivitra.member.stored.ddd.domain.model;

import com.brivitra.member.MemberTables;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MbrOrderRepository {

    private static final String SELECT = "SELECT id, order_number, order_pay_number, member_id, type AS type_code, order_amount, "
            + "discount_amount, status FROM mbr_order ";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The member order paid under this payment order number, or null. */
    public MbrOrder fromOrderPayNumber(String orderPayNumber) {
        return MemberTables.one(jdbcTemplate, MbrOrder.class, SELECT + "WHERE order_pay_number = ?", orderPayNumber);
    }

    public MbrOrder fromOrderNumber(String orderNumber) {
        return MemberTables.one(jdbcTemplate, MbrOrder.class, SELECT + "WHERE order_number = ?", orderNumber);
    }
}
