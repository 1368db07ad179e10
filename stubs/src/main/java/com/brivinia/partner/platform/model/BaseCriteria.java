// Stand-in for the maker's platform data library: the common part of the *Criteria query classes.
package com.brivinia.partner.platform.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.triman.mybatis.generator.plugin.Page;

/**
 * Conditions joined by "or"; each {@link GeneratedCriteria} holds conditions joined by "and".
 * The mapper XML (mapper/BaseCriteriaMapper.xml) turns them into the where clause.
 */
public abstract class BaseCriteria<C extends BaseCriteria.GeneratedCriteria<C>> {

    protected String orderByClause;

    protected boolean distinct;

    protected List<C> oredCriteria = new ArrayList<>();

    protected Page page;

    protected abstract C newCriteria();

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    public C or() {
        C criteria = newCriteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }

    public abstract static class GeneratedCriteria<C extends GeneratedCriteria<C>> {

        protected List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        @SuppressWarnings("unchecked")
        protected C add(String condition) {
            criteria.add(new Criterion(condition, null, null));
            return (C) this;
        }

        @SuppressWarnings("unchecked")
        protected C add(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value, null));
            return (C) this;
        }

        @SuppressWarnings("unchecked")
        protected C add(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2));
            return (C) this;
        }
    }

    public static class Criterion {

        private final String condition;

        private final Object value;

        private final Object secondValue;

        Criterion(String condition, Object value, Object secondValue) {
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
        }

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
            return value == null;
        }

        public boolean isSingleValue() {
            return value != null && secondValue == null && !(value instanceof Collection);
        }

        public boolean isBetweenValue() {
            return secondValue != null;
        }

        public boolean isListValue() {
            return value instanceof Collection;
        }
    }
}
