// Stand-in for the maker's platform data library: the base of the MyBatis criteria classes (*Example).
package com.brivitra.partner.platform.model;

import com.triman.mybatis.generator.plugin.Page;
import java.util.ArrayList;
import java.util.List;

public abstract class PartnerExample<C extends PartnerExample.GeneratedCriteria> {

    protected String orderByClause;

    protected boolean distinct;

    protected final List<C> oredCriteria = new ArrayList<>();

    protected Page page;

    protected abstract C newCriteria();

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

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    public void or(C criteria) {
        oredCriteria.add(criteria);
    }

    public C or() {
        C criteria = newCriteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    /** Only the first criteria joins the query; later ones must be added with or(). */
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
        page = null;
    }

    public abstract static class GeneratedCriteria {

        protected final List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        protected void addCriterion(String condition) {
            criteria.add(new Criterion(condition, null, null, false));
        }

        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value, null, value instanceof List));
        }

        protected void addCriterion(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2, false));
        }
    }

    public static class Criterion {

        private final String condition;

        private final Object value;

        private final Object secondValue;

        private final boolean listValue;

        Criterion(String condition, Object value, Object secondValue, boolean listValue) {
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.listValue = listValue;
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
            return value != null && secondValue == null && !listValue;
        }

        public boolean isBetweenValue() {
            return secondValue != null;
        }

        public boolean isListValue() {
            return listValue;
        }
    }
}
