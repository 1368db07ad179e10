package com.brivitra.qrcodepay.web.controller;

import com.brivitra.payment.application.LBFPayApplication;
import com.brivitra.payment.application.command.CreateLBFPayCommand;
import com.brivitra.payment.application.command.ReceiptLBFPayCommand;
import com.brivitra.payment.application.command.RefreshLBFPayCommand;
import com.brivitra.payment.application.command.RefundLBFPayCommand;
import com.brivitra.polypay.lbf.response.LBFOrderConfirmResponse;
import com.brivitra.polypay.lbf.response.LBFOrderCreateResponse;
import com.brivitra.polypay.lbf.response.LBFOrderQueryResponse;
import com.brivitra.polypay.lbf.response.LBFOrderRefundResponse;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class LBFCallbackTest {
	
	/**
	 * This is used only by the command-driven methods further down. The canned-response endpoints
	 * never use it.
	 */
	@Autowired
	private LBFPayApplication lbfPayApplication;

	
	@RequestMapping(value = "/lebaifen/order/query")
	@ResponseBody
    public LBFOrderQueryResponse test() {
		// Every field of this query response is a fixed literal, so each call to
		// /lebaifen/order/query returns an identical body.
		LBFOrderQueryResponse lbfOrderQueryResponse = new LBFOrderQueryResponse();
		lbfOrderQueryResponse.setMerId("666");
		lbfOrderQueryResponse.setMerName("测试");
		lbfOrderQueryResponse.setMerAbbr("测试");
		lbfOrderQueryResponse.setContractsCode("CJKJ110110110110");
		lbfOrderQueryResponse.setRespCode("0000");
		lbfOrderQueryResponse.setRespMsg("3");
		lbfOrderQueryResponse.setContractsState("0");
		lbfOrderQueryResponse.setOrderId("lbf11011011011011101101");
		lbfOrderQueryResponse.setSumAmount("555");
		lbfOrderQueryResponse.setSumTerms("2");
		lbfOrderQueryResponse.setRemainAmount("655");
		lbfOrderQueryResponse.setValueAdded("66");
		lbfOrderQueryResponse.setReceipt("1");
		lbfOrderQueryResponse.setRate("10");
		lbfOrderQueryResponse.setIsSuccess("T");
        return lbfOrderQueryResponse;
    }
	@RequestMapping(value = "/lebaifen/order/create")
	@ResponseBody
    public LBFOrderCreateResponse test1() {
		// The create response is filled with the same literal values as the query response, field
		// for field.
		LBFOrderCreateResponse lbfOrderCreateResponse = new LBFOrderCreateResponse();
		lbfOrderCreateResponse.setMerId("666");
		lbfOrderCreateResponse.setMerName("测试");
		lbfOrderCreateResponse.setMerAbbr("测试");
		lbfOrderCreateResponse.setContractsCode("CJKJ110110110110");
		lbfOrderCreateResponse.setRespCode("0000");
		lbfOrderCreateResponse.setRespMsg("3");
		lbfOrderCreateResponse.setContractsState("0");
		lbfOrderCreateResponse.setOrderId("lbf11011011011011101101");
		lbfOrderCreateResponse.setSumAmount("555");
		lbfOrderCreateResponse.setSumTerms("2");
		lbfOrderCreateResponse.setRemainAmount("655");
		lbfOrderCreateResponse.setValueAdded("66");
		lbfOrderCreateResponse.setReceipt("1");
		lbfOrderCreateResponse.setRate("10");
		lbfOrderCreateResponse.setIsSuccess("T");
        return lbfOrderCreateResponse;
    }
	@RequestMapping(value = "/lebaifen/order/refund")
	@ResponseBody
    public LBFOrderRefundResponse test2() {
		// The refund response shares the merchant and response-code literals. Instead of contract
		// and term fields it carries a state of "1" and an amount of "100".
		LBFOrderRefundResponse lbfOrderRefundResponse = new LBFOrderRefundResponse();
		lbfOrderRefundResponse.setMerId("666");
		lbfOrderRefundResponse.setMerName("测试");
		lbfOrderRefundResponse.setMerAbbr("测试");
		lbfOrderRefundResponse.setContractsCode("CJKJ110110110110");
		lbfOrderRefundResponse.setRespCode("0000");
		lbfOrderRefundResponse.setRespMsg("3");
		lbfOrderRefundResponse.setOrderId("lbf11011011011011101101");
		lbfOrderRefundResponse.setState("1");
		lbfOrderRefundResponse.setAmount("100");
		lbfOrderRefundResponse.setIsSuccess("T");
        return lbfOrderRefundResponse;
    }
	@RequestMapping(value = "/lebaifen/order/confirm")
	@ResponseBody
    public LBFOrderConfirmResponse test3() {
		// The confirm response carries only the merchant fields, the contracts code, the response
		// code and message, and the success flag.
		LBFOrderConfirmResponse lbfOrderConfirmResponse = new LBFOrderConfirmResponse();
		lbfOrderConfirmResponse.setMerId("666");
		lbfOrderConfirmResponse.setMerName("测试");
		lbfOrderConfirmResponse.setMerAbbr("测试");
		lbfOrderConfirmResponse.setContractsCode("CJKJ110110110110");
		lbfOrderConfirmResponse.setRespCode("0000");
		lbfOrderConfirmResponse.setRespMsg("3");
		lbfOrderConfirmResponse.setIsSuccess("T");
        return lbfOrderConfirmResponse;
    }

	@RequestMapping(value = "/test1",produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public  LBFOrderCreateResponse test5(){

		// new BigDecimal(44) built from an int is exactly 44 with scale 0. Together with user id 1
		// and qrcode id 1, each call sends the same create command.
		CreateLBFPayCommand createLBFPayCommand = new CreateLBFPayCommand();
		createLBFPayCommand.setNote("222");
		createLBFPayCommand.setTotalAmount(new BigDecimal(44));
		createLBFPayCommand.setUserId(1L);
		createLBFPayCommand.setQrcodeId(1L);
		// Whatever create response the application returns is written back as JSON.
		return lbfPayApplication.lbfPay(createLBFPayCommand);
	}

	@RequestMapping(value = "/test2",produces = MediaType.APPLICATION_JSON_VALUE)
	public  void test6(){
		// The refresh targets id 4, with 1L as the leading argument to refreshLBFOrder. Nothing is
		// returned to the caller.
		RefreshLBFPayCommand refreshLBFPayCommand = new RefreshLBFPayCommand();
		refreshLBFPayCommand.setId(4L);
		lbfPayApplication.refreshLBFOrder(1L,refreshLBFPayCommand);

	}

	public  void test7(){
		// The refund command uses id 4 and password "1". This method has no request mapping of its
		// own.
		RefundLBFPayCommand refundLBFPayCommand = new RefundLBFPayCommand();
		refundLBFPayCommand.setId(4L);
		refundLBFPayCommand.setPassword("1");
		lbfPayApplication.refundLBFOrder(1L,refundLBFPayCommand);


	}

	@RequestMapping(value = "/test4",produces = MediaType.APPLICATION_JSON_VALUE)
	public  void test8(){
		ReceiptLBFPayCommand receiptLBFPayCommand = new ReceiptLBFPayCommand();

		// The receipt command uses carriers note "123" and id 4.
		receiptLBFPayCommand.setCarriersNote("123");
		receiptLBFPayCommand.setId(4L);
		lbfPayApplication.receiptLBFOrder(1L,receiptLBFPayCommand);
		lbfPayApplication.receiptLBFOrder(1L,receiptLBFPayCommand);

	}


	@RequestMapping(value = "/main/test_rabit",produces = MediaType.APPLICATION_JSON_VALUE)
	public  void test9(){
		LBFOrderQueryResponse lbfOrderQueryResponse = null;
		lbfOrderQueryResponse.getContractsCode();
	}
}
