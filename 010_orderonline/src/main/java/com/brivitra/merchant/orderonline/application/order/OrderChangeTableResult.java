/*
 * Reports the outcome of a table change as before-and-after pairs of table ids and cart ids, plus
 * the new table's name and the new people count. There is no old name or old people count, so a
 * caller that needs them has to keep them itself.
 */
package com.brivitra.merchant.orderonline.application.order;

public class OrderChangeTableResult {
    private Long oldTableId;

    private Long newTableId;

    private String newTableName;

    private Long oldCartId;

    private Long newCartId;

    private Integer newPeopleCount;

    public Long getOldTableId() {
        return oldTableId;
    }

    public Long getNewTableId() {
        return newTableId;
    }

    public String getNewTableName() {
        return newTableName;
    }

    public Long getOldCartId() {
        return oldCartId;
    }

    public Long getNewCartId() {
        return newCartId;
    }

    public Integer getNewPeopleCount() {
        return newPeopleCount;
    }

    /**
     * The Long parameters alternate between old and new values, so swapping any two of them
     * compiles and silently exchanges before and after.
     */
    public OrderChangeTableResult(Long oldTableId, Long newTableId, String newTableName, Long oldCartId, Long newCartId, Integer newPeopleCount) {
        this.oldTableId = oldTableId;
        this.newTableId = newTableId;
        this.newTableName = newTableName;
        this.oldCartId = oldCartId;
        this.newCartId = newCartId;
        this.newPeopleCount = newPeopleCount;
    }
}
