/*
 * Writes Alipay fund-authorization pay transactions back into the order tables through generated
 * mappers, and inserts the first transaction row for a new payment. update takes one of two domain
 * types and, for either, first syncs the order side: the PAY transaction row, the Alipay detail
 * row and the order pay row when the order amount is non-zero, or only the order pay row's status
 * and time when it is zero. It then syncs the authorization pay record, and for the non-API type
 * with a non-zero thaw amount also the thaw record. save creates a PAY transaction row in INITIAL
 * status, and fromId always returns null, so this repository cannot load a transaction by id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.AliPayFundAuthPayApiTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.AliPayFundAuthPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.partner.platform.dao.InOrderAliPayMapper;
import com.brivitra.partner.platform.dao.InOrderAuthorizationPayMapper;
import com.brivitra.partner.platform.dao.InOrderAuthorizationThawMapper;
import com.brivitra.partner.platform.dao.InOrderPayMapper;
import com.brivitra.partner.platform.dao.InOrderTransactionMapper;
import com.brivitra.partner.platform.model.InOrderAliPayExample;
import com.brivitra.partner.platform.model.InOrderAliPayWithBLOBs;
import com.brivitra.partner.platform.model.InOrderAuthorizationPay;
import com.brivitra.partner.platform.model.InOrderAuthorizationThaw;
import com.brivitra.partner.platform.model.InOrderPayWithBLOBs;
import com.brivitra.partner.platform.model.InOrderTransaction;
import com.brivitra.partner.platform.model.InOrderTransactionExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 预授权支付的支付交易
 * </p>
 *
 */
@Component("aliPayFundAuthPayTransactionRepository")
public class AliPayFundAuthPayTransactionRepository extends AbstractPayTransactionRepository {
	
	/**
	 * Spring injects these mappers. Every write below goes through updateByPrimaryKeySelective or
	 * insertSelective, which write only the fields that are non-null on the row object.
	 */
	@Autowired
	private InOrderTransactionMapper inAgentOrderTransactionMapper;
	@Autowired
	private InOrderAliPayMapper inAgentOrderAliPayMapper;
	@Autowired
	private InOrderAuthorizationThawMapper inOrderAuthorizationThawMapper;
	@Autowired
	private InOrderAuthorizationPayMapper inOrderAuthorizationPayMapper;
	@Autowired
	private InOrderPayMapper inOrderPayMapper;

	/**
	 * Always returns null, whatever the id, so a caller that loads through this repository gets no
	 * transaction back.
	 */
	@Override
	public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
		return null;
	}

	/**
	 * The argument must be either AliPayFundAuthPayTransaction or AliPayFundAuthPayApiTransaction.
	 * Any other subtype reaches the cast in the else branch and throws ClassCastException. The
	 * order amount and the thaw amount are dereferenced directly, so both must be non-null.
	 */
	@Override
	public void update(AbstractPayTransaction abstractPayTransaction) {
		if(abstractPayTransaction instanceof AliPayFundAuthPayTransaction) {
			AliPayFundAuthPayTransaction aliPayFundAuthPayTransaction = (AliPayFundAuthPayTransaction)abstractPayTransaction;
			// compareTo ignores scale, so an order amount of 0.00 counts as zero here. For
			// example, 0.00 compared with ZERO gives 0, so the short branch runs, whereas equals
			// would report the two as different.
			if(aliPayFundAuthPayTransaction.getOrderAmount().compareTo(BigDecimal.ZERO)!=0) {
				//修改代理商系统的交易记录
				InOrderTransactionExample agentOrderTransactionCriteria = new InOrderTransactionExample();
				// Only the transaction row that has this order id and type PAY is targeted. Rows
				// of other types for the same order are left alone.
				agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(aliPayFundAuthPayTransaction.getPayOrderId().getId())
						.andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
				//这里是通过订单id和支付方式，修改t,TRANSACTION表.AMOUNT ,STATUS
				List<InOrderTransaction> agentOrderTransactions = this.inAgentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
				// If no PAY row exists, the transaction table is not touched at all, and no row is
				// inserted here. If several match, only the first returned is updated.
				if(null!=agentOrderTransactions && agentOrderTransactions.size()!=0) {
					InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
					orderTransaction.setAmount(aliPayFundAuthPayTransaction.getTotalAmount());  //总金额
					orderTransaction.setStatus(aliPayFundAuthPayTransaction.getOrderTransactionStatus());//订单状态
					orderTransaction.setUpdateTime(new Date());
					// The row was read in full, so this selective update rewrites the amount,
					// status and update time and leaves the other columns as they were.
					this.inAgentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
				}
				//更理代理商系ALIPAY
				InOrderAliPayExample AgentOrderAliPayCriteria = new InOrderAliPayExample();
				AgentOrderAliPayCriteria.createCriteria().andOrderIdEqualTo(aliPayFundAuthPayTransaction.getPayOrderId().getId());
				List<InOrderAliPayWithBLOBs> agentOrderAliPays = this.inAgentOrderAliPayMapper.selectByExampleWithBLOBs(AgentOrderAliPayCriteria);
				// Upsert by order id: the first matching Alipay detail row is refreshed in place.
				// Otherwise a new row is inserted with its create time set, so the detail table
				// gains at most one row per call.
				if(null!=agentOrderAliPays && agentOrderAliPays.size()!=0) {
					InOrderAliPayWithBLOBs agentOrderAliPay = agentOrderAliPays.get(0);
					// Both calls resolve to the overload taking AliPayFundAuthPayTransaction
					// because of the variable's static type.
					this.copyAgentOrderAliPay(agentOrderAliPay,aliPayFundAuthPayTransaction);
					this.inAgentOrderAliPayMapper.updateByPrimaryKeySelective(agentOrderAliPay);
				}else {
					InOrderAliPayWithBLOBs agentOrderAliPay = new InOrderAliPayWithBLOBs();
					agentOrderAliPay.setCreateTime(new Date());//插入时间
					this.copyAgentOrderAliPay(agentOrderAliPay,aliPayFundAuthPayTransaction);
					this.inAgentOrderAliPayMapper.insertSelective(agentOrderAliPay);
				}
				//更理代理商系统订单
				InOrderPayWithBLOBs inOrderPayWithBLOBs = new InOrderPayWithBLOBs();
				inOrderPayWithBLOBs.setId(aliPayFundAuthPayTransaction.getPayOrderId().getId());
				inOrderPayWithBLOBs.setUpdateTime(new Date());
				// The total amount is written into amount, real pay amount, paid-in amount and
				// settlement total fee alike. A total of 25.00 sets all four columns to 25.00.
				inOrderPayWithBLOBs.setAmount(aliPayFundAuthPayTransaction.getTotalAmount());
				inOrderPayWithBLOBs.setRealPayAmount(aliPayFundAuthPayTransaction.getTotalAmount());
				inOrderPayWithBLOBs.setPaidInAmount(aliPayFundAuthPayTransaction.getTotalAmount());
				inOrderPayWithBLOBs.setPayTime(aliPayFundAuthPayTransaction.getPayTime());
				// A null order status leaves the status field unset, so the selective update keeps
				// the stored status.
				if(aliPayFundAuthPayTransaction.getOrderStatus() != null) {
					inOrderPayWithBLOBs.setStatus((byte)aliPayFundAuthPayTransaction.getOrderStatus().getCode());
				}
				inOrderPayWithBLOBs.setSettlementTotalFee(aliPayFundAuthPayTransaction.getTotalAmount());
				this.inOrderPayMapper.updateByPrimaryKeySelective(inOrderPayWithBLOBs);
			} else {
				//更理代理商系统订单
				InOrderPayWithBLOBs inOrderPayWithBLOBs = new InOrderPayWithBLOBs();
				inOrderPayWithBLOBs.setId(aliPayFundAuthPayTransaction.getPayOrderId().getId());
				inOrderPayWithBLOBs.setUpdateTime(new Date());
				if(aliPayFundAuthPayTransaction.getOrderStatus() != null) {
					inOrderPayWithBLOBs.setStatus((byte)aliPayFundAuthPayTransaction.getOrderStatus().getCode());
				}
				this.inOrderPayMapper.updateByPrimaryKeySelective(inOrderPayWithBLOBs);
			}
			// 更新代理商平台的代理商预授权解冻
			if(aliPayFundAuthPayTransaction.getThawAmount().compareTo(BigDecimal.ZERO)!=0){
				// Without a thaw record id, the thaw table is skipped, but the authorization pay
				// record below is still updated.
				if(aliPayFundAuthPayTransaction.getOrderAuthorizationThawId()!=null) {
					InOrderAuthorizationThaw inOrderAuthorizationThaw = new InOrderAuthorizationThaw();
					inOrderAuthorizationThaw.setId(aliPayFundAuthPayTransaction.getOrderAuthorizationThawId().getId());
					inOrderAuthorizationThaw.setThawAliOperationNumber(aliPayFundAuthPayTransaction.getThawAliOperationNumber());
					inOrderAuthorizationThaw.setThawAmount(aliPayFundAuthPayTransaction.getThawAmount());
					inOrderAuthorizationThaw.setThawOutOperationNumber(aliPayFundAuthPayTransaction.getThawOutOperationNumber());
					inOrderAuthorizationThaw.setThawTime(aliPayFundAuthPayTransaction.getThawTime());
					inOrderAuthorizationThaw.setUpdateTime(new Date());
					if(aliPayFundAuthPayTransaction.getThawStatus() != null){
						// The state column takes the status enum's value field, not a code, and
						// stays unchanged when the thaw status is null.
						inOrderAuthorizationThaw.setState(aliPayFundAuthPayTransaction.getThawStatus().value);
					}
					this.inOrderAuthorizationThawMapper.updateByPrimaryKeySelective(inOrderAuthorizationThaw);
				}
				//更新代理商预授权支付
				InOrderAuthorizationPay inOrderAuthorizationPay = new InOrderAuthorizationPay();
				// The authorization pay id must be non-null in both thaw branches, because getId
				// is called on it directly.
				inOrderAuthorizationPay.setId(aliPayFundAuthPayTransaction.getOrderAuthorizationPayId().getId());
				if(aliPayFundAuthPayTransaction.getPayStatus()!=null) {
					inOrderAuthorizationPay.setStatus(aliPayFundAuthPayTransaction.getPayStatus().value);
				}
				// The pay record gets the cumulative sum of thaw amounts, while the thaw record
				// above got this single thaw's amount. For example, thaws of 10 then 5 leave 5 on
				// the second thaw row and 15 on the pay record.
				inOrderAuthorizationPay.setThawAmount(aliPayFundAuthPayTransaction.getSumThawAmount());
				inOrderAuthorizationPay.setThawTime(aliPayFundAuthPayTransaction.getThawTime());
				inOrderAuthorizationPay.setUpdateTime(new Date());
				this.inOrderAuthorizationPayMapper.updateByPrimaryKeySelective(inOrderAuthorizationPay);
			}else{
				//更新代理商预授权支付
				InOrderAuthorizationPay inOrderAuthorizationPay = new InOrderAuthorizationPay();
				inOrderAuthorizationPay.setId(aliPayFundAuthPayTransaction.getOrderAuthorizationPayId().getId());
				if(aliPayFundAuthPayTransaction.getPayStatus()!=null) {
					// Here the status written is always FREEZE, not the transaction's own pay
					// status. The non-null pay status only decides whether any status is written.
					inOrderAuthorizationPay.setStatus(OrderAuthorizationPay.Status.FREEZE.value);
				}
				inOrderAuthorizationPay.setUpdateTime(new Date());
				this.inOrderAuthorizationPayMapper.updateByPrimaryKeySelective(inOrderAuthorizationPay);
			}


		} else {
			// The API transaction type takes the same order-side path as above, but has no thaw
			// handling.
			AliPayFundAuthPayApiTransaction aliPayFundAuthPayTransaction = (AliPayFundAuthPayApiTransaction)abstractPayTransaction;
			if (aliPayFundAuthPayTransaction.getOrderAmount().compareTo(BigDecimal.ZERO)!=0) {
				//修改代理商系统的交易记录
				InOrderTransactionExample agentOrderTransactionCriteria = new InOrderTransactionExample();
				agentOrderTransactionCriteria.createCriteria().andOrderIdEqualTo(aliPayFundAuthPayTransaction.getPayOrderId().getId())
						.andTypeEqualTo((byte)PayTransaction.Type.PAY.getCode());
				//这里是通过订单id和支付方式，修改t,TRANSACTION表.AMOUNT ,STATUS
				List<InOrderTransaction> agentOrderTransactions = this.inAgentOrderTransactionMapper.selectByExample(agentOrderTransactionCriteria);
				if(null!=agentOrderTransactions && agentOrderTransactions.size()!=0) {
					InOrderTransaction orderTransaction = agentOrderTransactions.get(0);
					orderTransaction.setAmount(aliPayFundAuthPayTransaction.getTotalAmount());  //总金额
					orderTransaction.setStatus(aliPayFundAuthPayTransaction.getOrderTransactionStatus());//订单状态
					orderTransaction.setUpdateTime(new Date());
					this.inAgentOrderTransactionMapper.updateByPrimaryKeySelective(orderTransaction);
				}
				//更理代理商系ALIPAY
				InOrderAliPayExample AgentOrderAliPayCriteria = new InOrderAliPayExample();
				AgentOrderAliPayCriteria.createCriteria().andOrderIdEqualTo(aliPayFundAuthPayTransaction.getPayOrderId().getId());
				List<InOrderAliPayWithBLOBs> agentOrderAliPays = this.inAgentOrderAliPayMapper.selectByExampleWithBLOBs(AgentOrderAliPayCriteria);
				if(null!=agentOrderAliPays && agentOrderAliPays.size()!=0) {
					InOrderAliPayWithBLOBs agentOrderAliPay = agentOrderAliPays.get(0);
					// This resolves to the AliPayFundAuthPayApiTransaction overload of
					// copyAgentOrderAliPay.
					this.copyAgentOrderAliPay(agentOrderAliPay,aliPayFundAuthPayTransaction);
					this.inAgentOrderAliPayMapper.updateByPrimaryKeySelective(agentOrderAliPay);
				}else {
					InOrderAliPayWithBLOBs agentOrderAliPay = new InOrderAliPayWithBLOBs();
					agentOrderAliPay.setCreateTime(new Date());//插入时间
					this.copyAgentOrderAliPay(agentOrderAliPay,aliPayFundAuthPayTransaction);
					this.inAgentOrderAliPayMapper.insertSelective(agentOrderAliPay);
				}
				//更理代理商系统订单
				InOrderPayWithBLOBs inOrderPayWithBLOBs = new InOrderPayWithBLOBs();
				inOrderPayWithBLOBs.setId(aliPayFundAuthPayTransaction.getPayOrderId().getId());
				inOrderPayWithBLOBs.setUpdateTime(new Date());
				inOrderPayWithBLOBs.setAmount(aliPayFundAuthPayTransaction.getTotalAmount());
				inOrderPayWithBLOBs.setRealPayAmount(aliPayFundAuthPayTransaction.getTotalAmount());
				inOrderPayWithBLOBs.setPaidInAmount(aliPayFundAuthPayTransaction.getTotalAmount());
				inOrderPayWithBLOBs.setPayTime(aliPayFundAuthPayTransaction.getPayTime());
				if(aliPayFundAuthPayTransaction.getOrderStatus() != null) {
					inOrderPayWithBLOBs.setStatus((byte)aliPayFundAuthPayTransaction.getOrderStatus().getCode());
				}
				inOrderPayWithBLOBs.setSettlementTotalFee(aliPayFundAuthPayTransaction.getTotalAmount());
				this.inOrderPayMapper.updateByPrimaryKeySelective(inOrderPayWithBLOBs);
			} else {
				//更理代理商系统订单
				InOrderPayWithBLOBs inOrderPayWithBLOBs = new InOrderPayWithBLOBs();
				inOrderPayWithBLOBs.setId(aliPayFundAuthPayTransaction.getPayOrderId().getId());
				inOrderPayWithBLOBs.setUpdateTime(new Date());
				if(aliPayFundAuthPayTransaction.getOrderStatus() != null) {
					inOrderPayWithBLOBs.setStatus((byte)aliPayFundAuthPayTransaction.getOrderStatus().getCode());
				}
				this.inOrderPayMapper.updateByPrimaryKeySelective(inOrderPayWithBLOBs);
			}
			// For the API type, the authorization pay record is always updated after the
			// order-side writes. Its status becomes FREEZE only when a pay status is present, and
			// the update time is set either way.
			InOrderAuthorizationPay inOrderAuthorizationPay = new InOrderAuthorizationPay();
			inOrderAuthorizationPay.setId(aliPayFundAuthPayTransaction.getOrderAuthorizationPayId().getId());
			if(aliPayFundAuthPayTransaction.getPayStatus() != null) {
				inOrderAuthorizationPay.setStatus(OrderAuthorizationPay.Status.FREEZE.value);
			}
			inOrderAuthorizationPay.setUpdateTime(new Date());
			this.inOrderAuthorizationPayMapper.updateByPrimaryKeySelective(inOrderAuthorizationPay);
		}

	}

	/**
	 * Accepts only AliPayFundAuthPayApiTransaction. The cast throws ClassCastException for any
	 * other subtype. The order id, pay channel id, pay entry and amount must all be non-null.
	 */
	@Override
	public void save(AbstractPayTransaction abstractPayTransaction) {
		AliPayFundAuthPayApiTransaction payTransaction = (AliPayFundAuthPayApiTransaction)abstractPayTransaction;
		InOrderTransaction orderTransaction = new InOrderTransaction();
		orderTransaction.setCreateTime(new Date());
		orderTransaction.setUpdateTime(new Date());
		orderTransaction.setOrderId(payTransaction.getPayOrderId().getId());
		orderTransaction.setPayChannelId(payTransaction.getPayChannelId().getId());
		orderTransaction.setPayEntry((byte)payTransaction.getPayEntry().value);
		orderTransaction.setType((byte)PayTransaction.Type.PAY.getCode());
		// The amount goes through its double form before becoming a BigDecimal. For example, a
		// value of 12.50 becomes 12.5, so the stored scale follows the double's string form.
		orderTransaction.setAmount(BigDecimal.valueOf(payTransaction.getAmount().getValue().doubleValue()));
		// New rows always start in INITIAL status with type PAY. This is the row that update later
		// finds by order id and PAY type and moves on to the final status.
		orderTransaction.setStatus((byte)PayTransaction.Status.INITIAL.getCode());
		// Insert only. No check is made for an existing PAY row for this order, so calling save
		// twice creates two rows.
		this.inAgentOrderTransactionMapper.insertSelective(orderTransaction);
		
	}
	/**
	 * Fills an Alipay detail row from the non-API transaction. The order id, trade number, buyer
	 * logon id, store name, buyer user id and update time are always assigned. The five amounts
	 * and the fund bill list are assigned only when non-null, so an existing row keeps its stored
	 * values for those.
	 */
	private void copyAgentOrderAliPay(InOrderAliPayWithBLOBs agentOrderAliPay,AliPayFundAuthPayTransaction aliPayFundAuthPayTransaction) {
		agentOrderAliPay.setOrderId(aliPayFundAuthPayTransaction.getPayOrderId().getId());
		agentOrderAliPay.setTradeNo(aliPayFundAuthPayTransaction.getTradeNo());
		agentOrderAliPay.setBuyerLogonId(aliPayFundAuthPayTransaction.getBuyerLogonId());
		if (aliPayFundAuthPayTransaction.getTotalAmount() != null) {
			agentOrderAliPay.setTotalAmount(aliPayFundAuthPayTransaction.getTotalAmount());
		}
		if (aliPayFundAuthPayTransaction.getReceiptAmount() != null) {
			agentOrderAliPay.setReceiptAmount(aliPayFundAuthPayTransaction.getReceiptAmount());
		}
		if (aliPayFundAuthPayTransaction.getBuyerPayAmount() != null) {
			agentOrderAliPay.setBuyerPayAmount(aliPayFundAuthPayTransaction.getBuyerPayAmount());
		}
		if (aliPayFundAuthPayTransaction.getPointAmount() != null) {
			agentOrderAliPay.setPointAmount(aliPayFundAuthPayTransaction.getPointAmount());
		}
		if (aliPayFundAuthPayTransaction.getInvoiceAmount() != null) {
			agentOrderAliPay.setInvoiceAmount(aliPayFundAuthPayTransaction.getInvoiceAmount());
		}
		agentOrderAliPay.setStoreName(aliPayFundAuthPayTransaction.getStoreName());
		agentOrderAliPay.setBuyerUserId(aliPayFundAuthPayTransaction.getBuyerUserId());
		agentOrderAliPay.setUpdateTime(new Date());
		// The discount goods detail is serialized with fastjson on every call, with no null check,
		// unlike the fund bill list below.
		agentOrderAliPay.setDiscountGoodsDetail((JSON.toJSONString(aliPayFundAuthPayTransaction.getDiscountGoodsDetail())));
		if (aliPayFundAuthPayTransaction.getFundBillList() != null) {
			agentOrderAliPay.setFundBillList(JSON.toJSONString(aliPayFundAuthPayTransaction.getFundBillList()));
		}
	}
	/**
	 * Same field mapping as the other overload, but reading from AliPayFundAuthPayApiTransaction.
	 * A change to one mapping needs the same change in the other to keep both transaction types
	 * storing identical detail rows.
	 */
	private void copyAgentOrderAliPay(InOrderAliPayWithBLOBs agentOrderAliPay,AliPayFundAuthPayApiTransaction aliPayFundAuthPayTransaction) {
		agentOrderAliPay.setOrderId(aliPayFundAuthPayTransaction.getPayOrderId().getId());
		agentOrderAliPay.setTradeNo(aliPayFundAuthPayTransaction.getTradeNo());
		agentOrderAliPay.setBuyerLogonId(aliPayFundAuthPayTransaction.getBuyerLogonId());
		if (aliPayFundAuthPayTransaction.getTotalAmount() != null) {
			agentOrderAliPay.setTotalAmount(aliPayFundAuthPayTransaction.getTotalAmount());
		}
		if (aliPayFundAuthPayTransaction.getReceiptAmount() != null) {
			agentOrderAliPay.setReceiptAmount(aliPayFundAuthPayTransaction.getReceiptAmount());
		}
		if (aliPayFundAuthPayTransaction.getBuyerPayAmount() != null) {
			agentOrderAliPay.setBuyerPayAmount(aliPayFundAuthPayTransaction.getBuyerPayAmount());
		}
		if (aliPayFundAuthPayTransaction.getPointAmount() != null) {
			agentOrderAliPay.setPointAmount(aliPayFundAuthPayTransaction.getPointAmount());
		}
		if (aliPayFundAuthPayTransaction.getInvoiceAmount() != null) {
			agentOrderAliPay.setInvoiceAmount(aliPayFundAuthPayTransaction.getInvoiceAmount());
		}
		agentOrderAliPay.setStoreName(aliPayFundAuthPayTransaction.getStoreName());
		agentOrderAliPay.setBuyerUserId(aliPayFundAuthPayTransaction.getBuyerUserId());
		agentOrderAliPay.setUpdateTime(new Date());
		// As in the other overload, the discount goods detail is serialized without a null check,
		// while the fund bill list is written only when present.
		agentOrderAliPay.setDiscountGoodsDetail((JSON.toJSONString(aliPayFundAuthPayTransaction.getDiscountGoodsDetail())));
		if (aliPayFundAuthPayTransaction.getFundBillList() != null) {
			agentOrderAliPay.setFundBillList(JSON.toJSONString(aliPayFundAuthPayTransaction.getFundBillList()));
		}
	}

}
