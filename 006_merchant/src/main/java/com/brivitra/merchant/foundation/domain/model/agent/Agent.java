/*
 * Models an agent company as an entity keyed by AgentId, with contact, address, manager,
 * recommender and customer-service ids, a parent agent id, a cooperation term and several rate
 * values. A new agent starts as DISABLE with a one-year term. checkIng moves it to CHEKING,
 * checkSign to SIGNING and checkCancellation to DISABLE, and each throws IllegalStateException
 * when the status already equals the value that method checks. checkSign also resets joinTime and
 * derives endTime from the term.
 */
package com.brivitra.merchant.foundation.domain.model.agent;

import com.brivitra.commons.DateUtils;
import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.foundation.domain.model.ManagerId;
import lombok.Getter;

import java.math.BigDecimal;
import java.util.Date;

@Getter
public class Agent extends Entity<AgentId> {

    private String companyName;

    private Contact contact;

    private ManagerId managerId;

    private ManagerId recommendId;

    private ManagerId customerServiceId;

    private AgentId pId;

    private Status status;

    private Level level;

    private Term term;

    private Address address;

    private Date joinTime;

    private Date endTime;

    private Date createTime;

    private Date updateTime;

    private BigDecimal prorata;

    private BigDecimal prorataAlipay;

    private BigDecimal bonusRate;

    private BigDecimal payProrata;

    /**
     * Creates an unapproved agent: status DISABLE, term ONEYEAR, joinTime now and endTime from
     * DateUtils.getNextYear(). prorata, prorataAlipay, bonusRate, recommendId and
     * customerServiceId stay null until set.
     */
    public Agent(String companyName, Contact contact, Level level, ManagerId managerId, AgentId pId,
            Address address,BigDecimal payProrata) {
        this.companyName = companyName;
        this.contact = contact;
        this.level = level;
        this.managerId = managerId;
        this.pId = pId;
        this.status = Status.DISABLE;
        this.address = address;
        this.term = Term.ONEYEAR;
        this.payProrata = payProrata;
        this.joinTime = new Date();
        this.endTime = DateUtils.getNextYear();
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Rebuilds an agent with every field supplied by the caller and generates no dates.
     */
    public Agent(AgentId id, String companyName, Contact contact, ManagerId managerId, ManagerId recommendId,
            ManagerId customerServiceId, AgentId pId, Status status, Level level, Term term, Address address,
            Date joinTime, Date endTime, Date createTime, Date updateTime,BigDecimal prorata,BigDecimal prorataAlipay,BigDecimal bonusRate,
            BigDecimal payProrata) {
        super.setId(id);
        this.companyName = companyName;
        this.contact = contact;
        this.level = level;
        this.managerId = managerId;
        this.recommendId = recommendId;
        this.customerServiceId = customerServiceId;
        this.pId = pId;
        this.status = status;
        this.address = address;
        this.term = term;
        this.joinTime = joinTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.prorata = prorata;
        this.prorataAlipay = prorataAlipay;
        this.bonusRate = bonusRate;
        this.payProrata = payProrata;
    }

    /**
     * Besides the edited fields, resets term to ONEYEAR and stamps updateTime. endTime is not
     * recomputed here.
     */
    public void updateInfo(String companyName, Contact contact , Level level , Address address,BigDecimal payProrata) {
        this.companyName = companyName;
        this.contact = contact;
        this.level = level;
        this.address = address;
        this.updateTime = new Date();
        this.term = Term.ONEYEAR;
        this.payProrata = payProrata;
    }

    public void shiftAgentId(ManagerId managerId) {
        this.managerId = managerId;
    }

    public void bindCustomerService(ManagerId customerServiceId) {
        this.customerServiceId = customerServiceId;
    }

    /**
     * The first argument goes to prorata and the second to prorataAlipay. updateTime is not
     * touched.
     */
    public void setProrata(BigDecimal prorataWx ,BigDecimal prorataAlipay ) {
        this.prorata = prorataWx;
        this.prorataAlipay = prorataAlipay;
    }

    /**
     * For a term with code v, endTime is requested as v + 1 "year" units from the same instant
     * used for joinTime and updateTime. For example, TWOYEAR (code 1) passes 2. A second call on
     * an agent that is already SIGNING throws IllegalStateException.
     */
    public void checkSign() {
        if(this.status ==Status.SIGNING) {
            throw new IllegalStateException("已通过审核");
        }
        this.status = Status.SIGNING;
        Date now = new Date();
        this.updateTime = now;
        this.joinTime = now;
        this.endTime =DateUtils.dateOperation(this.term.value +1 , "year" , now);
    }

    /**
     * Throws only when status is CANCELLATION. From any other status, including SIGNING, it sets
     * DISABLE and stamps updateTime.
     */
    public void checkCancellation(){
        if(this.status == Status.CANCELLATION){
            throw new IllegalStateException("已驳回审核");
        }
        this.status = Status.DISABLE;
        this.updateTime = new Date();
    }

    /**
     * Moves to CHEKING without touching updateTime. Repeating the call throws
     * IllegalStateException.
     */
    public void checkIng(){
        if(this.status == Status.CHEKING){
            throw new IllegalStateException("审核中");
        }
        this.status =Status.CHEKING;
    }

    /**
     * A null rate is ignored, so the previous value is kept.
     */
    public void updateBonusRate(BigDecimal bonusRate) {
        if (bonusRate != null) {
            this.bonusRate = bonusRate;
        }
    }
}
