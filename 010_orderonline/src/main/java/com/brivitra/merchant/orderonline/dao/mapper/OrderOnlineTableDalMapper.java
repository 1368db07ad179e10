/*
 * Adds table listing to the generated table mapper: a count query and a page query that both take
 * a TableSearch bound as "search", with the page query also taking a Page.
 */
package com.brivitra.merchant.orderonline.dao.mapper;

import com.brivitra.merchant.orderonline.query.model.table.TableSearch;
import com.brivitra.partner.platform.dao.InOrderOnlineTableMapper;
import com.brivitra.partner.platform.model.InOrderOnlineTable;
import com.triman.mybatis.generator.plugin.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderOnlineTableDalMapper extends InOrderOnlineTableMapper {

    int selectTableTotal(@Param("search") TableSearch search);

    List<InOrderOnlineTable> selectTableByPage(@Param("search") TableSearch search, @Param("page") Page page);
}
