/*
 * Holds table search filters, where only storeId is required, and copies them unchanged into a
 * TableAllSearch query model.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.orderonline.query.model.table.TableAllSearch;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
public class TableAllSearchForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;

    @Size(max = 2, message = "桌位类型不能超过2位数")
    private String tableType;

    @Size(max = 45, message = "桌位长度不能超过45位数")
    private String tableName;

    /**
     * Size counts the characters of the status string, and a null status passes.
     */
    @Size(max = 2, message = "桌位长度不能超过2位数")
    private String tableStatus;

    private Integer minPeople;

    /**
     * Fields are passed by position, so their order must match the TableAllSearch constructor;
     * minPeople has no constraint and may be null.
     */
    public TableAllSearch toTableAllSearch(){
        return new TableAllSearch(storeId,tableType,tableName,tableStatus,minPeople);
    }

}
