/*
 * Loads and stores payment orders by mapping between the PayOrder domain object and the
 * AgentOrderPayWithBLOBs row that AgentOrderPayMapper reads and writes. save inserts a new row and
 * copies the generated id and timestamps back onto the entity. update writes a partial row keyed
 * by the entity's id. Every lookup turns the row it finds into a PayOrder through wrapTo. The
 * injected mapper is the only state, and update needs an entity whose id is already set, as save
 * or any lookup leaves it.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.model.AgentOrderPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 支付订单 仓库类
 */
@Component("payOrderRepository")
public class PayOrderRepository implements Repository<PayOrder, PayOrderId> {

	/**
	 * Injected by Spring; every read and write in this repository goes through this mapper.
	 */
	@Autowired
	private AgentOrderPayMapper agentOrderPayMapper;

	/**
	 * Looks the row up by primary key and returns null, not an exception, when no row exists; the
	 * id argument itself must be non-null because getId is called on it.
	 */
	@Override
	public PayOrder fromId(PayOrderId id) {
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(id.getId());
		if(null == agentOrderPayWithBLOBs){
			return null;
		}

		return wrapTo(agentOrderPayWithBLOBs);
	}

	/**
	 * Builds a fresh row object and hands it to updateByPrimaryKeySelective, which writes only the
	 * properties left non-null, so any part of the entity that is absent here keeps its stored
	 * value. The agent, merchant, store, merchant-user and store-user ids are read without null
	 * checks and must be present.
	 */
	@Override
	public void update(PayOrder entity) {
		// 实体类转数据库表对象
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = new AgentOrderPayWithBLOBs();

		agentOrderPayWithBLOBs.setId(entity.getId().getId());
		agentOrderPayWithBLOBs.setAgentId(entity.getAgentId().getId());
		agentOrderPayWithBLOBs.setMerchantId(entity.getMerchantId().getId());
		agentOrderPayWithBLOBs.setStoreId(entity.getStoreId().getId());
		agentOrderPayWithBLOBs.setMerchantUserId(entity.getMerchantUserId().getId());

		agentOrderPayWithBLOBs.setStoreUserId(entity.getStoreUserId().getId());

		// The QR code is optional; when absent its column is left as stored.
		if(null != entity.getQrcodeId()){
			agentOrderPayWithBLOBs.setQrcodeId(entity.getQrcodeId().getId());
		}

		agentOrderPayWithBLOBs.setUpdateTime(new Date());
		agentOrderPayWithBLOBs.setNote(entity.getNote());
		agentOrderPayWithBLOBs.setOrderNumber(entity.getPayOrderNumber().getOrderNumber());
		// The cast to byte keeps only the low 8 bits, so status codes must lie in -128..127 to
		// round-trip through wrapTo.
		agentOrderPayWithBLOBs.setStatus((byte)entity.getStatus().getCode());

		if(null != entity.getPayment()){
			// pay type, entry and terminal codes are narrowed to byte the same way, so their codes
			// must fit in a byte.
			agentOrderPayWithBLOBs.setPayChannelId(entity.getPayment().getPayChannelId().getId().intValue());
			agentOrderPayWithBLOBs.setPayType((byte)entity.getPayment().getPayType().value);
			agentOrderPayWithBLOBs.setPayEntry((byte)entity.getPayment().getPayEntry().value);
			agentOrderPayWithBLOBs.setPayTerminal((byte)entity.getPayment().getPayTerminal().code);
			// A missing amount leaves the column unchanged, while an amount whose inner value is
			// null is written as 0; new BigDecimal(double) keeps the exact binary value, so 0.1
			// becomes 0.1000000000000000055511151231257827021181583404541015625.
			if(null != entity.getPayment().getAmount())
				agentOrderPayWithBLOBs.setAmount(new BigDecimal(null == entity.getPayment().getAmount().getValue() ? 0 :entity.getPayment().getAmount().getValue().doubleValue()));
			// Each remaining money field is skipped when its Money is null, but a present Money
			// must carry a non-null value, unlike the amount above.
			if(null != entity.getPayment().getDiscount())
				agentOrderPayWithBLOBs.setDiscount(new BigDecimal(entity.getPayment().getDiscount().getValue().doubleValue()));
			if(null != entity.getPayment().getMchDiscount())
				agentOrderPayWithBLOBs.setMchDiscount(new BigDecimal(entity.getPayment().getMchDiscount().getValue().doubleValue()));
			if(null != entity.getPayment().getOtherDiscount())
				agentOrderPayWithBLOBs.setOtherDiscount(new BigDecimal(entity.getPayment().getOtherDiscount().getValue().doubleValue()));
			if(null != entity.getPayment().getRealPayAmount())
				agentOrderPayWithBLOBs.setRealPayAmount(new BigDecimal(entity.getPayment().getRealPayAmount().getValue().doubleValue()));
			if(null != entity.getPayment().getPaidInAmount())
				agentOrderPayWithBLOBs.setPaidInAmount(new BigDecimal(entity.getPayment().getPaidInAmount().getValue().doubleValue()));
			if(null != entity.getPayment().getSettlementAmount())
				agentOrderPayWithBLOBs.setSettlementTotalFee(new BigDecimal(entity.getPayment().getSettlementAmount().getValue().doubleValue()));
			// Copied even when null, in which case the selective update leaves the stored pay time
			// and attach untouched.
			agentOrderPayWithBLOBs.setPayTime(entity.getPayment().getPayTime());
			agentOrderPayWithBLOBs.setAttach(entity.getPayment().getAttach());
		}
		// Without goods information the body and detail columns keep their stored values.
		if(null != entity.getGood()){
			agentOrderPayWithBLOBs.setBody(entity.getGood().getBody());
			agentOrderPayWithBLOBs.setDetail(entity.getGood().getDetail());
		}
		if(null != entity.getProrata()){
			agentOrderPayWithBLOBs.setProrata(entity.getProrata().getProrata());
			agentOrderPayWithBLOBs.setSubProrata(entity.getProrata().getSubProrata());
		}
		// When a refundment is present, both its refund amount and settlement refund amount must
		// be non-null; BigDecimal.valueOf goes through the double's decimal string, so 0.1 is
		// stored as 0.1 here.
		if(null != entity.getRefundment()){
			agentOrderPayWithBLOBs.setRefundCount(entity.getRefundment().getRefundCount());
			agentOrderPayWithBLOBs.setRefundAmount(BigDecimal.valueOf(entity.getRefundment().getRefundAmount().getValue().doubleValue()));
			agentOrderPayWithBLOBs.setRefundTime(entity.getRefundment().getRefundTime());
			agentOrderPayWithBLOBs.setSettlementRefundFee(BigDecimal.valueOf(entity.getRefundment().getSettlementRefundAmount().getValue().doubleValue()));
		}
		if(null != entity.getProrata()){
			agentOrderPayWithBLOBs.setProrata(entity.getProrata().getProrata());
			agentOrderPayWithBLOBs.setSubProrata(entity.getProrata().getSubProrata());
		}
		// A null member id leaves the column as stored.
		agentOrderPayWithBLOBs.setMemberId(entity.getMemberId());
		agentOrderPayWithBLOBs.setUpdateTime(new Date());
		// Matches on the id set at the top of this method, so an entity without an id fails before
		// reaching the mapper.
		agentOrderPayMapper.updateByPrimaryKeySelective(agentOrderPayWithBLOBs);

		// Copies the time that was written so the entity's update time matches the row.
		entity.setUpdateTime( agentOrderPayWithBLOBs.getUpdateTime());

	}

	/**
	 * Inserts a new row without an id and lets the database assign it. Unlike update, amount,
	 * discount, real-pay, paid-in and settlement amounts are required whenever a payment is
	 * present; only the merchant and other discounts are optional.
	 */
	@Override
	public void save(PayOrder entity) {
		// 实体类转数据库表对象
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = new AgentOrderPayWithBLOBs();

		agentOrderPayWithBLOBs.setAgentId(entity.getAgentId().getId());
		agentOrderPayWithBLOBs.setMerchantId(entity.getMerchantId().getId());
		agentOrderPayWithBLOBs.setStoreId(entity.getStoreId().getId());
		agentOrderPayWithBLOBs.setMerchantUserId(entity.getMerchantUserId().getId());
		agentOrderPayWithBLOBs.setStoreUserId(entity.getStoreUserId().getId());

		// A QR code id of 0 is treated like no QR code and leaves the column unset.
		if(null != entity.getQrcodeId() && 0 != entity.getQrcodeId().getId()){
			agentOrderPayWithBLOBs.setQrcodeId(entity.getQrcodeId().getId());
		}

		// Two separate new Date() calls, so create and update times can differ by a millisecond.
		agentOrderPayWithBLOBs.setCreateTime(new Date());
		agentOrderPayWithBLOBs.setUpdateTime(new Date());
		agentOrderPayWithBLOBs.setNote(entity.getNote());
		agentOrderPayWithBLOBs.setOrderNumber(entity.getPayOrderNumber().getOrderNumber());
		agentOrderPayWithBLOBs.setStatus((byte)entity.getStatus().getCode());

		if(null != entity.getPayment()){
			agentOrderPayWithBLOBs.setPayChannelId(entity.getPayment().getPayChannelId().getId().intValue());
			agentOrderPayWithBLOBs.setPayType((byte)entity.getPayment().getPayType().value);
			agentOrderPayWithBLOBs.setPayEntry((byte)entity.getPayment().getPayEntry().value);
			agentOrderPayWithBLOBs.setPayTerminal((byte)entity.getPayment().getPayTerminal().code);
			agentOrderPayWithBLOBs.setAmount(new BigDecimal(entity.getPayment().getAmount().getValue().doubleValue()));
			agentOrderPayWithBLOBs.setDiscount(new BigDecimal(entity.getPayment().getDiscount().getValue().doubleValue()));
			if(null != entity.getPayment().getMchDiscount())
				agentOrderPayWithBLOBs.setMchDiscount(new BigDecimal(entity.getPayment().getMchDiscount().getValue().doubleValue()));
			if(null != entity.getPayment().getOtherDiscount())
				agentOrderPayWithBLOBs.setOtherDiscount(new BigDecimal(entity.getPayment().getOtherDiscount().getValue().doubleValue()));
			agentOrderPayWithBLOBs.setRealPayAmount(new BigDecimal(entity.getPayment().getRealPayAmount().getValue().doubleValue()));
			agentOrderPayWithBLOBs.setPaidInAmount(new BigDecimal(entity.getPayment().getPaidInAmount().getValue().doubleValue()));
			agentOrderPayWithBLOBs.setSettlementTotalFee(new BigDecimal(entity.getPayment().getSettlementAmount().getValue().doubleValue()));

			agentOrderPayWithBLOBs.setAttach(entity.getPayment().getAttach());
			agentOrderPayWithBLOBs.setPayTime(entity.getPayment().getPayTime());
		}
		if(null != entity.getGood()){
			agentOrderPayWithBLOBs.setBody(entity.getGood().getBody());
			agentOrderPayWithBLOBs.setDetail(entity.getGood().getDetail());
		}

		agentOrderPayWithBLOBs.setMemberId(entity.getMemberId());

		// Reading getId afterwards depends on insertSelective writing the generated key into the
		// object passed in.
		agentOrderPayMapper.insertSelective(agentOrderPayWithBLOBs);

		// 回填实体类对象,使实体的Id和其它属性等于数据库实际生成的一致
		entity.setId(new PayOrderId(agentOrderPayWithBLOBs.getId()));
		entity.setCreateTime(agentOrderPayWithBLOBs.getCreateTime());
		entity.setUpdateTime(agentOrderPayWithBLOBs.getUpdateTime());
	}

	/**
	 * 根据订单编号查询支付订单
	 * @param payOrderNumber
	 * @return
	 */
	public PayOrder fromOrderNumber(PayOrderNumber payOrderNumber){
		// Filters only on order number; if several rows match, the first one in the list the
		// mapper returns is used, since no ordering is requested.
		AgentOrderPayCriteria agentOrderPayCriteria = new AgentOrderPayCriteria();
		agentOrderPayCriteria.createCriteria().andOrderNumberEqualTo(payOrderNumber.getOrderNumber());
		List<AgentOrderPayWithBLOBs> agentOrderPayWithBLOBsList = agentOrderPayMapper.selectByExampleWithBLOBs(agentOrderPayCriteria);
		// A null or empty result list both mean no such order and yield null.
		if(null == agentOrderPayWithBLOBsList || agentOrderPayWithBLOBsList.size() == 0)
			return null;
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayWithBLOBsList.get(0);
		return wrapTo(agentOrderPayWithBLOBs);
	}

	/**
	 * 根据订单Id和商家Id查询支付订单
	 *
	 * @param payOrderId
	 * @param merchantId
	 * @return
	 */
	public PayOrder fromOrderByOrderIdAndMerchantId(PayOrderId payOrderId, MerchantId merchantId){
		// Combining id with merchant id means an order that exists but belongs to a different
		// merchant also yields null.
		AgentOrderPayCriteria agentOrderPayCriteria = new AgentOrderPayCriteria();
		agentOrderPayCriteria.createCriteria().andIdEqualTo(payOrderId.getId()).andMerchantIdEqualTo(merchantId.getId());
		List<AgentOrderPayWithBLOBs> agentOrderPayWithBLOBsList = agentOrderPayMapper.selectByExampleWithBLOBs(agentOrderPayCriteria);
		if(null == agentOrderPayWithBLOBsList || agentOrderPayWithBLOBsList.size() == 0)
			return null;
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayWithBLOBsList.get(0);
		return wrapTo(agentOrderPayWithBLOBs);
	}

	/**
	 * 根据订单号和商家Id查询支付订单
	 *
	 * @param payOrderNumber
	 * @param merchantId
	 * @return
	 */
	public PayOrder fromOrderByNumberAndMerchantId(PayOrderNumber payOrderNumber, MerchantId merchantId){
		// Same lookup as by order number alone, but restricted to one merchant, so a number used
		// by another merchant yields null.
		AgentOrderPayCriteria agentOrderPayCriteria = new AgentOrderPayCriteria();
		agentOrderPayCriteria.createCriteria().andOrderNumberEqualTo(payOrderNumber.getOrderNumber()).andMerchantIdEqualTo(merchantId.getId());
		List<AgentOrderPayWithBLOBs> agentOrderPayWithBLOBsList = agentOrderPayMapper.selectByExampleWithBLOBs(agentOrderPayCriteria);
		if(null == agentOrderPayWithBLOBsList || agentOrderPayWithBLOBsList.size() == 0)
			return null;
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayWithBLOBsList.get(0);
		return wrapTo(agentOrderPayWithBLOBs);
	}

	/**
	 * 根据数据库查询的返回结果组装成PayOrder对象
	 * @param agentOrderPayWithBLOBs
	 * @return
	 */
	private PayOrder wrapTo(AgentOrderPayWithBLOBs agentOrderPayWithBLOBs){
		// Every money column, refund count, pay entry and pay channel id is unboxed without a null
		// check, so the row must have all of them filled or this throws a NullPointerException.
		// Payment and Refundment are always built, even for orders that were never refunded, and
		// Good gets an empty string as its third value. Amounts pass through double, so a stored
		// 12.50 becomes Money(12.5).
		PayOrder payOrder = new PayOrder(
				new AgentId(agentOrderPayWithBLOBs.getAgentId()),
				new MerchantId(agentOrderPayWithBLOBs.getMerchantId()),
				new MerchantUserId(agentOrderPayWithBLOBs.getMerchantUserId()),
				new StoreUserId(agentOrderPayWithBLOBs.getStoreUserId()),
				new StoreId(agentOrderPayWithBLOBs.getStoreId()),
				new QrcodeId(agentOrderPayWithBLOBs.getQrcodeId()),
				new Good(agentOrderPayWithBLOBs.getBody(), agentOrderPayWithBLOBs.getDetail(), ""),
				new Payment(
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getAmount().doubleValue())),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getDiscount().doubleValue())),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getMchDiscount().doubleValue())),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getOtherDiscount().doubleValue())),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getRealPayAmount().doubleValue())),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getPaidInAmount().doubleValue())),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getSettlementTotalFee().doubleValue())),
					agentOrderPayWithBLOBs.getPayTime(),
					agentOrderPayWithBLOBs.getAttach(),
					PayEntry.getPayEntry(agentOrderPayWithBLOBs.getPayEntry().intValue()),
					PayType.getPayType(agentOrderPayWithBLOBs.getPayType()),
					new PayChannelId(agentOrderPayWithBLOBs.getPayChannelId().intValue()),
					PayTerminal.getPayTerminalByCode(agentOrderPayWithBLOBs.getPayTerminal()))
				,
				new Refundment(
					agentOrderPayWithBLOBs.getRefundCount().intValue(),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getRefundAmount().doubleValue())),
					new Money(Double.valueOf(agentOrderPayWithBLOBs.getSettlementRefundFee().doubleValue())),
					agentOrderPayWithBLOBs.getRefundTime()),
				new PayOrderNumber(agentOrderPayWithBLOBs.getOrderNumber()),
				PayOrder.Status.getStatusByCode(agentOrderPayWithBLOBs.getStatus()));

		// Prorata is always created here, even when both columns are null, whereas update writes
		// these columns only when the entity has one.
		Prorata prorata = new Prorata(agentOrderPayWithBLOBs.getProrata(),agentOrderPayWithBLOBs.getSubProrata());
		payOrder.setProrata(prorata);
		// The constructor takes no id or timestamps, so they are set after construction from the
		// row.
		payOrder.setId(new PayOrderId(agentOrderPayWithBLOBs.getId()));
		payOrder.setCreateTime(agentOrderPayWithBLOBs.getCreateTime());
		payOrder.setUpdateTime(agentOrderPayWithBLOBs.getUpdateTime());

		payOrder.setNote(agentOrderPayWithBLOBs.getNote());

		// Member id is copied as stored, null included, matching how save and update write it.
		payOrder.setMemberId(agentOrderPayWithBLOBs.getMemberId());

		return payOrder;

	}

}
