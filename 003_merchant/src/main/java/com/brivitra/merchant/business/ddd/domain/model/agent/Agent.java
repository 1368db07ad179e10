/*
 * Models an agent whose lifecycle runs through Status values. The short constructor builds a new
 * agent as DISABLE with a one-year term, and the full constructor rebuilds a stored one with its
 * id. checkIng, checkSign and checkCancellation change the status and throw IllegalStateException
 * when the current status forbids the change; checkSign also sets the join and end dates from the
 * term. The other mutators only overwrite fields in memory, and AgentRepository reads every field
 * back through the getters to persist it.
 */
package com.brivitra.merchant.business.ddd.domain.model.agent;

import com.brivitra.commons.DateUtils;
import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 代理商实体
 */
public class Agent extends Entity<AgentId> {
	//公司名称
	private String companyName;
	//联系人
	private Contact contact;
	//负责人
	private ManagerId managerId;
	//推荐人
	private ManagerId recommendId;
	//客服id
	private ManagerId customerServiceId;
	//上级服务商 id
	private AgentId pId;
	//状态
	private Status status;
	//等级
	private Level level;
	//期限
	private Term term;
	//地址
	private Address address;
	//入驻时间
	private Date joinTime;
	//有效期
	private Date endTime;
	//创建时间
	private Date createTime;
	//修改时间
	private Date updateTime;
	//分润比例
	private BigDecimal prorata;
	//分润比例 支付宝
	private BigDecimal prorataAlipay;
	//奖励分润比例
	private BigDecimal bonusRate;
	/**
	 * Set at creation and by updateInfo, unlike prorata and prorataAlipay, which only setProrata
	 * changes.
	 */
	private BigDecimal payProrata;

	/**
	 * Used for a brand-new agent: the id stays unset until AgentRepository.save assigns the
	 * generated one, and recommendId, customerServiceId, prorata, prorataAlipay and bonusRate stay
	 * null.
	 */
	public Agent(String companyName,Contact contact,Level level,ManagerId managerId,AgentId pId,Address address,BigDecimal payProrata) {
		this.companyName =companyName;
		this.contact =contact;
		this.level =level;
		this.managerId =managerId;
		this.pId =pId;
		this.status=Status.DISABLE;
		this.address =address;
		this.term = Term.ONEYEAR;
		this.payProrata =payProrata;
		this.joinTime = new Date();
		// This end date comes from DateUtils.getNextYear rather than from term, and only checkSign
		// replaces it later.
		this.endTime = DateUtils.getNextYear();
		this.createTime = new Date();
		this.updateTime = new Date();
	}

	public Agent(AgentId id, String companyName, Contact contact, ManagerId managerId, ManagerId recommendId,
			ManagerId customerServiceId, AgentId pId, Status status, Level level, Term term, Address address,
			Date joinTime, Date endTime, Date createTime, Date updateTime, BigDecimal prorata,
			BigDecimal prorataAlipay, BigDecimal bonusRate, BigDecimal payProrata) {
		// Rehydration path used by AgentRepository.convertToDomain; every value is taken as
		// stored, with no defaults and no status checks.
		super();
		this.setId(id);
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
	 * 更新代理商的基本信息
	 * @param companyName
	 * @param contact
	 * @param level
	 * @param address
	 */
	public void updateInfo(String companyName,Contact contact,Level level,Address address,BigDecimal payProrata){
		this.companyName =companyName;
		this.contact =contact;
		this.level =level;
		this.address =address;
		this.updateTime = new Date();
		// Editing always resets the term to ONEYEAR, but endTime and status are left alone until
		// the next checkSign.
		this.term = Term.ONEYEAR;
		this.payProrata =payProrata;
	}

	/**
	 * 移交负责人
	 * @param managerId
	 */
	public void shiftAgentId(ManagerId managerId) {
		this.managerId = managerId;
	}

	/**
	 * 绑定客服
	 * @param customerServiceId
	 */
	public void bindCustomerService(ManagerId customerServiceId) {
		this.customerServiceId = customerServiceId;
	}

	/**
	 * 分润比例
	 * @param prorataWx 微信分润比例
	 * @param prorataAlipay 支付宝分润比例
	 */
	public void setProrata(BigDecimal prorataWx, BigDecimal prorataAlipay) {
		this.prorata = prorataWx;
		this.prorataAlipay =prorataAlipay;
	}

	public void checkSign(){
		//先判断当前状态是否为已签约
		if(status != Status.SIGNING ){
			//将状态改为已签约
			status = Status.SIGNING;
			// One Date instance is shared, so updateTime and joinTime are identical and the end
			// date counts from the same moment.
			Date data = new Date();
			this.updateTime = data;
			// Example: with Term.TWOYEAR (value 1), dateOperation receives 2 and "year", so an
			// agent signed now gets an end date two years ahead.
			this.joinTime = data;
			//有效期=现在的时间+(合作期限+1年)
			endTime = DateUtils.dateOperation(this.term.value + 1, "year", data);
		}else{
			throw new IllegalStateException("已通过审核");
		}
	}

	public void checkCancellation(){
		//先判断是否已注销，避免重复拒绝（驳回）
		if(status!=Status.CANCELLATION){
			// Rejection moves the agent back to DISABLE rather than to CANCELLATION, so it throws
			// only for an agent already in CANCELLATION and can be repeated otherwise.
			status = Status.DISABLE;
			this.updateTime = new Date();
		}else{
			throw new IllegalStateException("已驳回审核");
		}
	}

	/**
	 * 审核
	 */
	public void checkIng(){
		//先判断是否已提交审核，避免重复审核
		if(status!=Status.CHEKING){
			// Unlike checkSign and checkCancellation, submitting for review leaves updateTime
			// unchanged.
			status=Status.CHEKING;
		}else{
			throw new IllegalStateException("审核中");
		}
	}

	public void updateBonusRate(BigDecimal bonusRate) {
		// A null rate is ignored, so this method can never clear an existing bonus rate.
		if (bonusRate != null) {
			this.bonusRate = bonusRate;
		}
	}

	public String getCompanyName() {
		return companyName;
	}

	public Contact getContact() {
		return contact;
	}

	public ManagerId getManagerId() {
		return managerId;
	}

	public ManagerId getRecommendId() {
		return recommendId;
	}

	public ManagerId getCustomerServiceId() {
		return customerServiceId;
	}

	public AgentId getPId() {
		return pId;
	}

	public Status getStatus() {
		return status;
	}

	public Level getLevel() {
		return level;
	}

	public Term getTerm() {
		return term;
	}

	public Address getAddress() {
		return address;
	}

	public Date getJoinTime() {
		return joinTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public BigDecimal getProrata() {
		return prorata;
	}

	public BigDecimal getProrataAlipay() {
		return prorataAlipay;
	}

	public BigDecimal getBonusRate() {
		return bonusRate;
	}

	public BigDecimal getPayProrata() {
		return payProrata;
	}
}
