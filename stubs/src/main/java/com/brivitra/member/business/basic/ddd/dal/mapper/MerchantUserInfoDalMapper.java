// Stand-in for the maker's member library: reads the operators (merchant users with their store and merchant) from the platform tables.
package com.brivitra.member.business.basic.ddd.dal.mapper;

import com.brivitra.member.MemberTables;
import com.brivitra.member.business.basic.ddd.dal.dto.OperatorDTO;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MerchantUserInfoDalMapper {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public List<OperatorDTO> selectOperatorList(List<Long> merchantUserIds) {
        List<OperatorDTO> list = new ArrayList<>();
        for (Long id : merchantUserIds) {
            list.addAll(MemberTables.list(jdbcTemplate, OperatorDTO.class,
                    "SELECT mu.id AS merchant_user_id, mu.merchant_id, su.store_id, mu.store_user_id, s.store_name, "
                            + "su.realname, m.name AS merchant_name FROM agent_merchant_user mu "
                            + "LEFT JOIN agent_store_user su ON su.id = mu.store_user_id "
                            + "LEFT JOIN agent_store s ON s.id = su.store_id "
                            + "LEFT JOIN agent_merchant m ON m.id = mu.merchant_id WHERE mu.id = ?", id));
        }
        return list;
    }
}
