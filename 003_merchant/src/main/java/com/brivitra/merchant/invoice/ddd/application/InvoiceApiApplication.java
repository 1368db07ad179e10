/*
 * Creates invoice QR-code links for third-party callers and forwards the invoice result back to
 * them. createInvoiceUrl rejects a repeated caller serial number or order number, saves an
 * OrderInvoiceThird record under a freshly generated system serial number, and then asks the
 * remote invoice API for a QR-code URL. The request names this service's invoice-callBack path.
 * callBack takes a command carrying that system serial number, looks up the record, marks its
 * status, and posts the invoice data to the URL stored on the record, marking the push once a
 * reply arrives. So createInvoiceUrl must run before callBack for a given serial number.
 */
package com.brivitra.merchant.invoice.ddd.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.invoice.ddd.application.command.CreateInvoiceUrlCommand;
import com.brivitra.merchant.invoice.ddd.application.command.InvoiceCallBackCommand;
import com.brivitra.merchant.invoice.ddd.application.dto.CreateInvoiceUrlResult;
import com.brivitra.merchant.invoice.ddd.config.SystemConfigParam;
import com.brivitra.merchant.invoice.ddd.domain.model.OrderInvoiceThird;
import com.brivitra.merchant.invoice.ddd.domain.repository.OrderInvoiceThirdRepository;
import com.brivitra.merchant.invoice.ddd.exception.InvoiceOrderException;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.GenerateRequest;
import com.brivitra.signsdk.request.invoice.CreateInvoiceURLRequest;
import com.brivitra.signsdk.response.invoice.CreateInvoiceURLRespose;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceApiApplication {

    private static final Logger log = LoggerFactory.getLogger(InvoiceApiApplication.class);

    private final OrderInvoiceThirdRepository orderInvoiceThirdRepository;

    private final SystemConfigParam systemConfigParam;

    @Autowired
    public InvoiceApiApplication(OrderInvoiceThirdRepository orderInvoiceThirdRepository, SystemConfigParam systemConfigParam){
        this.orderInvoiceThirdRepository = orderInvoiceThirdRepository;
        this.systemConfigParam = systemConfigParam;
    }

    /**
     * 创建开票二维码url
     * @param command
     * @return
     */
    public CreateInvoiceUrlResult createInvoiceUrl(CreateInvoiceUrlCommand command) throws Exception {
        //验证机构域名
        systemConfigParam.vliDateDomain(systemConfigParam.invoiceApi);

        //验证流水号是否重复
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNoAndAppId(command.getSerialNo(),command.getAppid());
        // The lookup pairs the caller's serial number with its appid, so the same serial number
        // sent under another appid passes.
        if(Objects.nonNull(orderInvoiceThird)){
            throw new InvoiceOrderException("开票流水号不能重复");
        }
        //验证系统订单号是否重复
        if(Objects.nonNull(command.getOrderNo())){
            // This lookup uses the order number alone, without the appid, and runs only when an
            // order number is supplied.
            orderInvoiceThird = orderInvoiceThirdRepository.fromOrderNumber(command.getOrderNo());
            if(Objects.nonNull(orderInvoiceThird)){
                throw new InvoiceOrderException("系统订单号不能重复");
            }
        }
        //生成系统流水号
        String serialNo = crateSerialNo();
        //保存开票记录
        orderInvoiceThird = new OrderInvoiceThird();
        // The record is saved before the remote call, so if that call fails the row stays and a
        // retry with the same caller serial number is rejected as a duplicate.
        orderInvoiceThird.saveOrderInvoiceThird(command.getOrderNo(), command.getSerialNo(), serialNo, command.getAppid(), command.getReturnUrl());
        orderInvoiceThirdRepository.save(orderInvoiceThird);

        //金额单位元
        BigDecimal amount = new BigDecimal(command.getAmount().intValue()).divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_EVEN);

        // The amount above arrives in cents and is divided by 100 to two places with half-even
        // rounding, so 1234 is sent as "12.34".
        CreateInvoiceURLRequest request = new CreateInvoiceURLRequest();
        request.setAmount(amount.toString());
        request.setSerialNo(serialNo);
        // The platform is given the open-API host plus the invoice-callBack path, and the serial
        // number sent is the generated system one, not the caller's.
        request.setCallBackUrl(systemConfigParam.openApi+ "/haipay/invoice-callBack");
        request.setOrderNumber(command.getOrderNo());
        request.setMerchantNum(command.getMerchantNum());
        request.setAppid(systemConfigParam.polyAppId);
        request.setNonceStr(RandomDigital.randomOnlyNumber(32));
        request.setStoreId(command.getStoreId()==null?null:command.getStoreId().toString());
        log.info("创建开票二维码---->请求参数:"+ JSON.toJSONString(request));
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi,systemConfigParam.polyAppSecret);

        CreateInvoiceURLRespose resultVo = defaultClient.execute(request);
        log.info("创建开票二维码<----返回结果:"+ JSON.toJSONString(resultVo));

        CreateInvoiceUrlResult result = new CreateInvoiceUrlResult();
        // Success needs a non-null response with success set; a null response ends in
        // BaseException 320 with a null message, and otherwise the platform's error message is
        // carried.
        if(Objects.nonNull(resultVo)&&resultVo.getSuccess()){
            result.setInvoiceUrl(resultVo.getQrcodeUrl());
            result.setSerialNo(serialNo);
            result.setOutSerialNo(command.getSerialNo());
            return result;
        }else{
            throw new BaseException("320",resultVo==null?null:resultVo.getErrMsg());
        }
    }

    /**
     * Builds a candidate from the current time as yyyyMMddHHmmss followed by
     * RandomDigital.randomNumberAll(30), and repeats until fromOutSerialNo finds no record with
     * that value.
     */
    private String crateSerialNo(){

        String serialNo;
        OrderInvoiceThird orderInvoiceThird;
        do {
            StringBuffer ZhiFuBaoRequestNo = new StringBuffer(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ RandomDigital.randomNumberAll(30));
            serialNo = ZhiFuBaoRequestNo.toString();
            orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNo(serialNo);
        }while (!Objects.isNull(orderInvoiceThird));
        return serialNo;
    }

    /**
     * Looks the record up by the system serial number generated in createInvoiceUrl; an unknown
     * serial number raises BaseException 500001.
     */
    public void callBack(InvoiceCallBackCommand command) throws Exception {
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromSerialNo(command.getSerialNo());
        if(Objects.nonNull(orderInvoiceThird)){
            //修改开票记录
            orderInvoiceThird.updateStatus();
            // The status change is stored before forwarding, so it stays even when the push to the
            // third party fails.
            orderInvoiceThirdRepository.update(orderInvoiceThird);

            // The body is a form-style string of key=value pairs joined with &, with each value
            // appended as it is.
            StringBuilder sb = new StringBuilder();
            sb.append("out_serial_no="+orderInvoiceThird.getOutSerialNo())
                    .append("&serial_No="+orderInvoiceThird.getSerialNo())
                    .append("&invoice_code="+command.getInvoiceCode())
                    .append("&invoice_no="+command.getInvoiceNo())
                    .append("&invoice_date="+command.getInvoiceDate())
                    .append("&data_file="+command.getDataFile())
                    .append("&status="+command.getStatus());

            log.info("回调通知---->请求参数:"+JSON.toJSONString(sb.toString()));
            try {
                String callBackResult = HttpService.sendPost(orderInvoiceThird.getCallBackUrl(),sb.toString());
                log.info("第三方机构回调<----回调结果:"+JSON.toJSONString(callBackResult));
                // Only a non-blank reply marks the record pushed; a blank reply leaves the push
                // status unchanged without an error, and a reply that does not parse as a JSON
                // object throws inside the try.
                if(StringUtils.isNotBlank(callBackResult)){
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(callBackResult);
                    orderInvoiceThird.updatePushStatus();
                    orderInvoiceThirdRepository.update(orderInvoiceThird);
                }
            }catch (Exception e){
                // Any failure in sending, parsing or saving the push status becomes BaseException
                // 500001, and the original exception is not passed on.
                throw new BaseException("500001","第三方机构回调服务异常，本次回调失败");
            }
        }else{
            throw new BaseException("500001","开放平台数据异常");
        }

    }
}
