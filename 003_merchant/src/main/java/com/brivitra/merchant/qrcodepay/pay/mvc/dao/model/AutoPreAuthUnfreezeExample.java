/*
 * Builds conditions on the columns freeze_id, merchant_id, order_id, out_operation_num and status,
 * including one not-equal test on status. A caller gets a Criteria from createCriteria or or() and
 * chains the and-methods. Each method stores a Criterion with its SQL fragment and value, after a
 * null check. The example holds the groups, the ORDER BY text and the distinct flag, and returns
 * them as stored.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.util.ArrayList;
import java.util.List;

public class AutoPreAuthUnfreezeExample {
    /**
     * Kept as given. Null, the initial value and the value after clear(), means no ordering was
     * requested.
     */
    protected String orderByClause;

    protected boolean distinct;

    /**
     * Groups of conditions. The constructor creates it empty; or() and or(Criteria) always append
     * to it.
     */
    protected List<Criteria> oredCriteria;

    public AutoPreAuthUnfreezeExample() {
        oredCriteria = new ArrayList<Criteria>();
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Appends without checking, so a null or repeated group is stored as is.
     */
    public void or(Criteria criteria) {
        oredCriteria.add(criteria);
    }

    /**
     * Creates and appends a group every time.
     */
    public Criteria or() {
        Criteria criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Only the first group, made while the list is empty, is attached. Later calls return groups
     * the caller must pass to or(Criteria) to keep.
     */
    public Criteria createCriteria() {
        Criteria criteria = createCriteriaInternal();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    /**
     * Single creation point used by both or() and createCriteria.
     */
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * Clears all groups and resets ordering and distinct, so the instance can build a new query.
     */
    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }

    /**
     * Holds one group's conditions. Each and-method validates its value, adds a Criterion and
     * returns this group cast to Criteria.
     */
    protected abstract static class GeneratedCriteria {
        protected List<Criterion> criteria;

        protected GeneratedCriteria() {
            super();
            criteria = new ArrayList<Criterion>();
        }

        /**
         * A group with no conditions reports false.
         */
        public boolean isValid() {
            return criteria.size() > 0;
        }

        /**
         * Same live list as getCriteria. Writes through either one change the group.
         */
        public List<Criterion> getAllCriteria() {
            return criteria;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * Value-less fragment. A null condition throws before anything is added.
         */
        protected void addCriterion(String condition) {
            if (condition == null) {
                throw new RuntimeException("Value for condition cannot be null");
            }
            criteria.add(new Criterion(condition));
        }

        /**
         * The property name appears only in the exception text. The stored Criterion gets no type
         * handler.
         */
        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }

        /**
         * Needs both values to be non-null. Otherwise nothing is stored and the message names
         * property.
         */
        protected void addCriterion(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2));
        }

        /**
         * Adds "freeze_id =". A null value throws "Value for freezeId cannot be null".
         */
        public Criteria andFreezeIdEqualTo(Object value) {
            addCriterion("freeze_id =", value, "freezeId");
            return (Criteria) this;
        }
        /**
         * Adds "merchant_id =". Any non-null object is accepted.
         */
        public Criteria andMerchantIdEqualTo(Object value) {
            addCriterion("merchant_id =", value, "merchantId");
            return (Criteria) this;
        }
        /**
         * Adds "order_id =". Repeating it on one group stores both conditions.
         */
        public Criteria andOrderIdEqualTo(Object value) {
            addCriterion("order_id =", value, "orderId");
            return (Criteria) this;
        }
        /**
         * Adds "out_operation_num =". The value is Object, so no String check is made here.
         */
        public Criteria andOutOperationNumEqualTo(Object value) {
            addCriterion("out_operation_num =", value, "outOperationNum");
            return (Criteria) this;
        }
        /**
         * Adds "status =". For example, andStatusEqualTo((byte) 1) stores one single-value
         * Criterion.
         */
        public Criteria andStatusEqualTo(Object value) {
            addCriterion("status =", value, "status");
            return (Criteria) this;
        }
        /**
         * Adds "status <>". Combined with andStatusEqualTo on the same group, it stores two
         * separate conditions on status.
         */
        public Criteria andStatusNotEqualTo(Object value) {
            addCriterion("status <>", value, "status");
            return (Criteria) this;
        }
    }

    /**
     * Concrete group type that the casts in GeneratedCriteria rely on.
     */
    public static class Criteria extends GeneratedCriteria {

        protected Criteria() {
            super();
        }
    }

    /**
     * Each constructor marks exactly one kind flag, which tells readers how to use value and
     * secondValue.
     */
    public static class Criterion {
        private String condition;

        private Object value;

        private Object secondValue;

        private boolean noValue;

        private boolean singleValue;

        private boolean betweenValue;

        private boolean listValue;

        private String typeHandler;

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public Object getSecondValue() {
            return secondValue;
        }

        public boolean isNoValue() {
            return noValue;
        }

        public boolean isSingleValue() {
            return singleValue;
        }

        public boolean isBetweenValue() {
            return betweenValue;
        }

        public boolean isListValue() {
            return listValue;
        }

        public String getTypeHandler() {
            return typeHandler;
        }

        /**
         * Value-less kind: only the condition text is set, and noValue is true.
         */
        protected Criterion(String condition) {
            super();
            this.condition = condition;
            this.typeHandler = null;
            this.noValue = true;
        }

        /**
         * Sets listValue for a List value and singleValue otherwise.
         */
        protected Criterion(String condition, Object value, String typeHandler) {
            super();
            this.condition = condition;
            this.value = value;
            this.typeHandler = typeHandler;
            // For example, a List of two statuses gives listValue, and a single Byte gives
            // singleValue.
            if (value instanceof List<?>) {
                this.listValue = true;
            } else {
                this.singleValue = true;
            }
        }

        protected Criterion(String condition, Object value) {
            this(condition, value, null);
        }

        /**
         * Keeps both values in the caller's order and marks betweenValue.
         */
        protected Criterion(String condition, Object value, Object secondValue, String typeHandler) {
            super();
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.typeHandler = typeHandler;
            this.betweenValue = true;
        }

        protected Criterion(String condition, Object value, Object secondValue) {
            this(condition, value, secondValue, null);
        }
    }
}
