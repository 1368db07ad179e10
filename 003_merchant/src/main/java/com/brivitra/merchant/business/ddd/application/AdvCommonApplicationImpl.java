/*
 * Runs SQL statements supplied in an AdvSqlCommand body against the application's JdbcTemplate,
 * and reads one configuration value from cs_csscode_conf. The class-level @Transactional wraps
 * each call in a Spring transaction.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.AdvSqlCommand;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class AdvCommonApplicationImpl implements AdvCommonApplication {

    @Autowired
    private JdbcTemplate template;

    @Override
    public List queryList(@RequestBody AdvSqlCommand advSqlCommand) {
        String sqlservice = advSqlCommand.getSql();
        // queryForList returns one map per row, keyed by column label; no parameters are bound, so
        // the statement text runs as given.
        return template.queryForList(sqlservice);
    }

    @Override
    public void save(@RequestBody AdvSqlCommand advSqlCommand) {
        template.update(advSqlCommand.getSql(),advSqlCommand.getMap());
    }

    @Override
    public Map queryAdvMode(@RequestBody AdvSqlCommand advSqlCommand) {
        String configsql = "select item_value from cs_csscode_conf where item_code=?";
        // The key is fixed to FIND_TYPE; queryForMap requires exactly one matching row and throws
        // IncorrectResultSizeDataAccessException when there are none or several.
        return template.queryForMap(configsql, "FIND_TYPE");
    }
}
