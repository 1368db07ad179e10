/*
 * Turns a channel confirm into a paid or failed trade state and, on success, records the card
 * receipt and an agent transaction row. execute looks up the pay order, rejects a missing one with
 * code 080000, and then branches on the confirm's result code. The paid branch fills the amounts
 * and pay time on this transaction, then upserts an OrderChinaumsPay keyed by pay order id. It
 * also upserts an AgentOrderTransaction found by order. The repositories are fetched from
 * SpringDomainRegistry on each execute call rather than being passed in.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository.ChinaumsDeviceRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository.OrderChinaumsPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.ChinaumsRefreshConfirm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies a card-payment result from a ChinaumsRefreshConfirm to a pay order. sync must be called
 * before execute, because execute reads the stored confirm without checking it for null.
 */
public class ChinaumsRefreshTransaction extends AbstractRefreshTransaction {

	private static final Logger log = LoggerFactory.getLogger(ChinaumsRefreshTransaction.class);

	/**
	 * These three are null until execute runs, because execute assigns them from the registry by
	 * bean name each time it is called.
	 */
	private PayOrderRepository payOrderRepository;
	private OrderChinaumsPayRepository orderChinaumsPayRepository;
	private OrderTransactionRepository orderTransactionRepository;
	private ChinaumsDeviceRepository chinaumsDeviceRepository;

	/**
	 * Set only by sync; execute dereferences it on its first branch, so an execute without a prior
	 * sync fails there.
	 */
	private ChinaumsRefreshConfirm chinaumsRefreshConfirm;

	public ChinaumsRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry) {
		super(payOrderId, payChannelId, payEntry);
	}

	@Override
	public void execute() {
		// The string must match a registered bean name; a mismatch fails here, before anything is
		// read or written.
		payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
		PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());
		// A missing order stops the whole call before any confirm field is read, so neither the
		// receipt nor the agent row is written.
		if (payOrder == null) {
			throw new BaseException("080000", "订单有误");
		}

		orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry
				.getBean("orderTransactionRepository");
		orderChinaumsPayRepository = (OrderChinaumsPayRepository) SpringDomainRegistry
				.getBean("orderChinaumsPayRepository");

		// Only the exact result code "00" counts as success. Null, or any other code, goes to the
		// FAILED branch. Checking for null first keeps equals from throwing.
		if (chinaumsRefreshConfirm.getResCode() != null && chinaumsRefreshConfirm.getResCode().equals("00")) {
			this.tradeState = (byte) PayOrder.Status.PAID.getCode();
			// The three BigDecimals below are built from the text form of the amount's value, and
			// become zero when the confirm has no amount. For example, a value printing as 12.5
			// gives BigDecimal 12.5 in all three.
			this.setAmount(chinaumsRefreshConfirm.getAmt());
			this.paidInAmount = new BigDecimal(
					chinaumsRefreshConfirm.getAmt() == null ? "0" : chinaumsRefreshConfirm.getAmt().getValue() + "");
			this.realPayAmount = new BigDecimal(
					chinaumsRefreshConfirm.getAmt() == null ? "0" : chinaumsRefreshConfirm.getAmt().getValue() + "");
			this.settlementTotalAmount = new BigDecimal(
					chinaumsRefreshConfirm.getAmt() == null ? "0" : chinaumsRefreshConfirm.getAmt().getValue() + "");

			// Date and time are joined with one space and must then read as yyyy/MM/dd HH:mm:ss.
			// On a ParseException the stack trace is printed, payTime keeps whatever it held
			// before, and the method goes on to write both rows.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(chinaumsRefreshConfirm.getDate());
			stringBuilder.append(" ");
			stringBuilder.append(chinaumsRefreshConfirm.getTime());
			try {
				this.payTime = simpleDateFormat.parse(stringBuilder.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Upsert keyed on the pay order id. The first successful confirm creates a receipt
			// stamped now. A later one overwrites its channel fields through editOrderChinaumsPay,
			// which keeps the row's order id and creation time.
			OrderChinaumsPay orderChinaumsPay = orderChinaumsPayRepository.fromPayOrderId(this.getPayOrderId());
			if (orderChinaumsPay == null) {
				orderChinaumsPay = new OrderChinaumsPay(this.getPayOrderId(), chinaumsRefreshConfirm.getAppName(),
						chinaumsRefreshConfirm.getTransId(), chinaumsRefreshConfirm.getPayCodeNo(),
						chinaumsRefreshConfirm.getPayVoucherCode(), chinaumsRefreshConfirm.getCardType(),
						chinaumsRefreshConfirm.getMerchantName(), chinaumsRefreshConfirm.getMerchantNo(),
						chinaumsRefreshConfirm.getTerminalNo(), chinaumsRefreshConfirm.getOperNo(),
						new BigDecimal(chinaumsRefreshConfirm.getAmt() == null ? "0" : chinaumsRefreshConfirm.getAmt().getValue() + ""),
						chinaumsRefreshConfirm.getBatchNo(), chinaumsRefreshConfirm.getTraceNo(),
						chinaumsRefreshConfirm.getRefNo(), chinaumsRefreshConfirm.getAuthNo(),
						chinaumsRefreshConfirm.getExpDate(), chinaumsRefreshConfirm.getCardNo(),
						chinaumsRefreshConfirm.getCardIssuerCode(), chinaumsRefreshConfirm.getCardAcquirerCode(),
						chinaumsRefreshConfirm.getCardIssuerId(), chinaumsRefreshConfirm.getCardAcquirerId(),
						chinaumsRefreshConfirm.getCardInputType(), chinaumsRefreshConfirm.getTransChnName(),
						chinaumsRefreshConfirm.getTransEngName(), chinaumsRefreshConfirm.getDate(),
						chinaumsRefreshConfirm.getTime(), chinaumsRefreshConfirm.getMemInfo(),
						chinaumsRefreshConfirm.getIsReprint(), chinaumsRefreshConfirm.getVendor(),
						chinaumsRefreshConfirm.getCardOrg(), chinaumsRefreshConfirm.getServiceNo(),
						chinaumsRefreshConfirm.getModel(), chinaumsRefreshConfirm.getVersion(),
						chinaumsRefreshConfirm.getQrcode());
				// save is for the new object and update for the loaded one; swapping them would
				// insert a duplicate or update a row that does not exist.
				orderChinaumsPayRepository.save(orderChinaumsPay);
			} else {
				orderChinaumsPay.editOrderChinaumsPay(chinaumsRefreshConfirm.getAppName(),
						chinaumsRefreshConfirm.getTransId(), chinaumsRefreshConfirm.getPayCodeNo(),
						chinaumsRefreshConfirm.getPayVoucherCode(), chinaumsRefreshConfirm.getCardType(),
						chinaumsRefreshConfirm.getMerchantName(), chinaumsRefreshConfirm.getMerchantNo(),
						chinaumsRefreshConfirm.getTerminalNo(), chinaumsRefreshConfirm.getOperNo(),
						new BigDecimal(chinaumsRefreshConfirm.getAmt() == null ? "0" : chinaumsRefreshConfirm.getAmt().getValue() + ""),
						chinaumsRefreshConfirm.getBatchNo(), chinaumsRefreshConfirm.getTraceNo(),
						chinaumsRefreshConfirm.getRefNo(), chinaumsRefreshConfirm.getAuthNo(),
						chinaumsRefreshConfirm.getExpDate(), chinaumsRefreshConfirm.getCardNo(),
						chinaumsRefreshConfirm.getCardIssuerCode(), chinaumsRefreshConfirm.getCardAcquirerCode(),
						chinaumsRefreshConfirm.getCardIssuerId(), chinaumsRefreshConfirm.getCardAcquirerId(),
						chinaumsRefreshConfirm.getCardInputType(), chinaumsRefreshConfirm.getTransChnName(),
						chinaumsRefreshConfirm.getTransEngName(), chinaumsRefreshConfirm.getDate(),
						chinaumsRefreshConfirm.getTime(), chinaumsRefreshConfirm.getMemInfo(),
						chinaumsRefreshConfirm.getIsReprint(), chinaumsRefreshConfirm.getVendor(),
						chinaumsRefreshConfirm.getCardOrg(), chinaumsRefreshConfirm.getServiceNo(),
						chinaumsRefreshConfirm.getModel(), chinaumsRefreshConfirm.getVersion(),
						chinaumsRefreshConfirm.getQrcode());
				orderChinaumsPayRepository.update(orderChinaumsPay);
			}

			// A fresh object is filled in either case. Copying the found id makes update target
			// the existing row, while the new-row path stamps createTime instead.
			AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());
			AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
			if (agentOrderTransaction != null) {
				orderTransaction.setId(agentOrderTransaction.getId());
			} else {
				orderTransaction.setCreateTime(new Date());
			}
			orderTransaction.setOrderId(getPayOrderId().getId());
			orderTransaction.setPayChannelId(getPayChannelId().getId());
			// The entry is fixed to CARDPAY and the type to PAY here, whatever PayEntry the
			// constructor received.
			orderTransaction.setPayEntry((byte) PayEntry.CARDPAY.value);
			orderTransaction.setType((byte) PayTransaction.Type.PAY.getCode());
			orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
			// The amount comes from the pay order, not from the confirm. BigDecimal.valueOf(double)
			// uses the double's shortest decimal form, so 0.1 is stored as 0.1.
			orderTransaction.setAmount(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()));
			orderTransaction.setEndTime(new Date());
			orderTransaction.setUpdateTime(new Date());
			if (agentOrderTransaction != null) {
				orderTransactionRepository.update(orderTransaction);
			} else {
				orderTransactionRepository.save(orderTransaction);
			}
		} else {
			// The failure branch only sets tradeState; amounts, payTime, the receipt and the agent
			// row are left untouched.
			this.tradeState = (byte) PayOrder.Status.FAILED.getCode();
		}
	}

	@Override
	public void sync(Object confirm) {
		// The cast throws ClassCastException for any other confirm type. A null passes the cast
		// and is stored, making the next execute fail. Each call replaces the confirm stored
		// before it.
		ChinaumsRefreshConfirm chinaumsRefreshConfirm = (ChinaumsRefreshConfirm) confirm;
		this.chinaumsRefreshConfirm = chinaumsRefreshConfirm;

	}
}
