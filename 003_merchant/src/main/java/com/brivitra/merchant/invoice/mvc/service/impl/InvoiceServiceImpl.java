/*
 * Handles merchant invoicing against a remote invoice platform, with a new DefaultClient built for
 * each request. For a paid order, getInvoiceQrCodeUrl checks ownership and age. It then either
 * queries the platform using the serial of an existing InOrderInvoice row, or, through insert and
 * crateSerialNo, registers a fresh serial and records it; updateStatus later marks that row by
 * serial. For merchant-level invoicing, findQrCode caches one platform QR URL per merchant,
 * getOpenApplyList pages the stored applications, and openInvoice audits one application and
 * submits it. The order flow signs with startConfigUtils credentials and the merchant flow with
 * systemConfigParam credentials.
 */
package com.brivitra.merchant.invoice.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.common.StartConfigUtils;
import com.brivitra.merchant.common.VlidateDomainUtils;
import com.brivitra.merchant.common.contact.AuditStatusEnum;
import com.brivitra.merchant.common.contact.OpenStautsEnum;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivitra.merchant.invoice.ddd.config.SystemConfigParam;
import com.brivitra.merchant.invoice.ddd.sal.request.CreateMchInvoiceQrCodeRequest;
import com.brivitra.merchant.invoice.ddd.sal.request.InvoiceOpenRequest;
import com.brivitra.merchant.invoice.ddd.sal.response.CreateMchInvoiceQrCodeResponse;
import com.brivitra.merchant.invoice.mvc.condition.ApplyListCondition;
import com.brivitra.merchant.invoice.mvc.condition.OpenInvoiceCondition;
import com.brivitra.merchant.invoice.mvc.dal.mapper.AutoInvoiceOpenApplyDalMapper;
import com.brivitra.merchant.invoice.mvc.dao.mapper.AutoInvoiceOpenQrCodeMapper;
import com.brivitra.merchant.invoice.mvc.dao.model.AutoInvoiceOpenApply;
import com.brivitra.merchant.invoice.mvc.dao.model.AutoInvoiceOpenQrCode;
import com.brivitra.merchant.invoice.mvc.dao.model.AutoInvoiceOpenQrCodeExample;
import com.brivitra.merchant.invoice.mvc.dto.OpenApplyDTO;
import com.brivitra.merchant.invoice.mvc.service.InvoiceService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.microservice.common.PageResponse;
import com.brivitra.partner.platform.dao.InOrderInvoiceMapper;
import com.brivitra.partner.platform.model.InOrderInvoice;
import com.brivitra.partner.platform.model.InOrderInvoiceExample;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.invoice.CreateInvoiceURLRequest;
import com.brivitra.signsdk.request.invoice.InvoiceUrlQueryRequest;
import com.brivitra.signsdk.response.GenerateResponse;
import com.brivitra.signsdk.response.invoice.CreateInvoiceURLRespose;
import com.brivitra.signsdk.response.invoice.InvoiceUrlQueryResponse;
import com.github.pagehelper.PageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceServiceImpl implements InvoiceService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceServiceImpl.class);

    private final InOrderInvoiceMapper inOrderInvoiceMapper;
    private final PayOrderRepository payOrderRepository;
    private final MerchantRepository merchantRepository;
    /**
     * Supplies appId, appSecret, invoiceApi and clientApi, which only the order-linked flow in
     * getInvoiceQrCodeUrl and insert uses.
     */
    private final StartConfigUtils startConfigUtils;
    private final AutoInvoiceOpenApplyDalMapper invoiceOpenApplyDalMapper;
    private final AutoInvoiceOpenQrCodeMapper autoInvoiceOpenQrCodeMapper;
    /**
     * Supplies polyAppId, polyAppSecret and invoiceApi, which only findQrCode and openInvoice use.
     */
    private final SystemConfigParam systemConfigParam;


    @Autowired
    public InvoiceServiceImpl(InOrderInvoiceMapper inOrderInvoiceMapper, PayOrderRepository payOrderRepository,
                              MerchantRepository merchantRepository, StartConfigUtils startConfigUtils,
                              AutoInvoiceOpenApplyDalMapper invoiceOpenApplyManualMapper, AutoInvoiceOpenApplyDalMapper invoiceOpenApplyDalMapper, AutoInvoiceOpenQrCodeMapper autoInvoiceOpenQrCodeMapper, SystemConfigParam systemConfigParam) {
        this.inOrderInvoiceMapper = inOrderInvoiceMapper;
        this.payOrderRepository = payOrderRepository;
        this.merchantRepository = merchantRepository;
        this.startConfigUtils = startConfigUtils;
        this.invoiceOpenApplyDalMapper = invoiceOpenApplyManualMapper;
        this.autoInvoiceOpenQrCodeMapper = autoInvoiceOpenQrCodeMapper;
        this.systemConfigParam = systemConfigParam;
    }


    @Override
    public String getInvoiceQrCodeUrl(String orderNumber, Long merchantId) throws Exception {
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        String invoiceQrCodeUrl = null;
        //查询订单信息
        PayOrderNumber payOrderNumber = new PayOrderNumber();
        payOrderNumber.setOrderNumber(orderNumber);
        PayOrder payOrder = payOrderRepository.fromOrderNumber(payOrderNumber);
        //判断支付订单是否存在且属于该商户
        if (Objects.isNull(payOrder) || !payOrder.getMerchantId().getId().equals(merchantId)) {
            throw new OrderNotExistsException();
        }
        Integer day = DateUtils.daysBetween(payOrder.getCreateTime(), new Date());
        // Only a day count above 30 is refused: 30 passes and 31 throws.
        if (day > 30) {
            throw new BaseException("00000", "订单已超过30天,不能开票");
        }
        //查询是否已经有订单二维码记录
        InOrderInvoiceExample example = new InOrderInvoiceExample();

        // Any row for this order means a serial was already registered with the platform, so the
        // code asks for that URL instead of creating a second one.
        example.createCriteria().andOrderNumberEqualTo(orderNumber);
        List<InOrderInvoice> list = inOrderInvoiceMapper.selectByExample(example);

        if (list.size() > 0) {
            InvoiceUrlQueryRequest request = new InvoiceUrlQueryRequest();
            // If several rows match, only the first one's order number and serial are sent.
            request.setOrderNumber(list.get(0).getOrderNumber());
            request.setOutSerialNo(list.get(0).getSerialNo());
            request.setAppid(startConfigUtils.appId);
            String nonceStr = RandomDigital.randomOnlyNumber(32);
            request.setNonceStr(nonceStr);
            DefaultClient defaultClient = new DefaultClient(startConfigUtils.invoiceApi, startConfigUtils.appSecret);
            InvoiceUrlQueryResponse response = (InvoiceUrlQueryResponse) defaultClient.execute(request);
            // A null or unsuccessful query response leaves the result null instead of throwing,
            // whereas insert throws on failure.
            if (Objects.nonNull(response) && response.getSuccess()) {
                invoiceQrCodeUrl = response.getQrcodeUrl();
            }
        } else {
            // insert records the new serial only after the platform accepts it, so the next call
            // for this order takes the query branch above.
            invoiceQrCodeUrl = insert(orderNumber, payOrder);
        }


        return invoiceQrCodeUrl;
    }

    /**
     * 获取自助开票申请列表
     * @param condition
     * @return
     */
    @Override
    public PageResponse<OpenApplyDTO> getOpenApplyList(ApplyListCondition condition) {
        // Only merchantNum is checked; pageNO and pageSize pass to PageHelper as given.
        if(condition.getMerchantNum()==null) throw new BaseException("0000","商户唯一标识为空");
        // The count runs before PageHelper.startPage because startPage pages only the next query.
        // For example, 45 matching rows with pageSize 10 give a total of 45 and at most 10 items.
        Integer count = invoiceOpenApplyDalMapper.countApplyList(condition);
        PageHelper.startPage(condition.getPageNO(), condition.getPageSize());
        List<OpenApplyDTO> openApplyDTOS = invoiceOpenApplyDalMapper.searchApplyList(condition);

        PageResponse<OpenApplyDTO> openApplyDTOPageResponse = new PageResponse<>();
        // A null search result leaves the response without a total or items.
        if (openApplyDTOS!=null) {
            openApplyDTOPageResponse.setTotal(count);
            openApplyDTOPageResponse.setItems(openApplyDTOS);
        }

        return openApplyDTOPageResponse;
    }

    /**
     * 非关联开票，查询商户开票二维码--商户没有则生成调发票平台生成
     * @param merchantNum
     * @return
     */
    @Override
    public String findQrCode(String merchantNum) {
        String qrCode=null;
        // A null merchantNum skips every lookup and returns null.
        if(merchantNum != null){
            AutoInvoiceOpenQrCodeExample example = new AutoInvoiceOpenQrCodeExample();
            example.createCriteria().andMerchantNumEqualTo(merchantNum);
            List<AutoInvoiceOpenQrCode> list = autoInvoiceOpenQrCodeMapper.selectByExample(example);
            // With no stored row, the platform creates the merchant's QR code, and the code then
            // saves it so that later calls return the stored URL.
            if (list == null || list.size()==0) {  //查询为空，调开票平台生成
                CreateMchInvoiceQrCodeRequest request=new CreateMchInvoiceQrCodeRequest();
                request.setMerchantNum(merchantNum);
                request.setAppid(systemConfigParam.polyAppId);

                String nonceStr = RandomDigital.randomOnlyNumber(32);
                request.setNonceStr(nonceStr);
                log.info("创建开票二维码---->请求参数:" + JSON.toJSONString(request));

                DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
                CreateMchInvoiceQrCodeResponse respose = (CreateMchInvoiceQrCodeResponse)defaultClient.execute(request);
                log.info("创建开票二维码<----返回结果:" + JSON.toJSONString(respose));
                // Only a response with a URL is saved. Otherwise nothing is stored, null is
                // returned, and the next call asks the platform again.
                if(respose!=null && respose.getQrcodeUrl()!=null){
                    log.info("非关联开票，查询商户开票二维码--商户二维码不存在，新建后保存");
                    //保存数据
                    AutoInvoiceOpenQrCode autoInvoiceOpenQrCode=new AutoInvoiceOpenQrCode();
                    autoInvoiceOpenQrCode.setCreateTime(new Date());
                    autoInvoiceOpenQrCode.setMerchantNum(merchantNum);
                    autoInvoiceOpenQrCode.setQrCode(respose.getQrcodeUrl());
                    autoInvoiceOpenQrCodeMapper.insert(autoInvoiceOpenQrCode);   //保存二维码地址到本地
                    qrCode=respose.getQrcodeUrl();
                }
            }else if(list.size() > 1){
                throw new BaseException("0000","商户开票二维码异常，存在多个二维码");
            }else {
                log.info("非关联开票，查询商户开票二维码--商户已存在二维码，直接返回{}",list.get(0).getQrCode());
                qrCode=list.get(0).getQrCode();
            }
        }
        return qrCode;
    }

    @Override
    public String openInvoice(OpenInvoiceCondition condition) {
        // Expects an existing application id and a non-null audit result. It returns null once the
        // application is processed, whether approved and opened or rejected, and otherwise returns
        // an error message.
        Long applyId=condition.getApplyId();
        AutoInvoiceOpenApply autoInvoiceOpenApply = invoiceOpenApplyDalMapper.selectByPrimaryKey(applyId);

        // The amount and statuses set here stay in memory until one of the updates below saves
        // them.
        if(condition.getAuditResult().equals(AuditStatusEnum.PASS.code)){ //审核通过
            autoInvoiceOpenApply.setAmount(condition.getAmount());//金额
            autoInvoiceOpenApply.setAuditStatus(AuditStatusEnum.PASS.code);//审核状态
            autoInvoiceOpenApply.setOpenStatus(OpenStautsEnum.OPEN_DONING.code);//开票状态

            //远程调用开票
            InvoiceOpenRequest request=new InvoiceOpenRequest();
            // Copies the application's fields into the request by matching property names, then
            // replaces the amount with the approved amount as text, so the condition's amount must
            // be non-null.
            BeanUtils.copyProperties(autoInvoiceOpenApply,request);
            request.setAmount(autoInvoiceOpenApply.getAmount().toString());
            request.setAppid(systemConfigParam.polyAppId);
            String nonceStr = RandomDigital.randomOnlyNumber(32);
            request.setNonceStr(nonceStr);
            log.info("创建开票二维码---->请求参数:" + JSON.toJSONString(request));

            DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
            GenerateResponse respose = (GenerateResponse)defaultClient.execute(request);
            log.info("创建开票二维码<----返回结果:" + JSON.toJSONString(respose));
            if(respose == null || !respose.getSuccess()){
                // Error code 002100 returns the platform message without saving, so the stored
                // application keeps its earlier statuses and amount.
                if(respose != null && "002100".equals(respose.getErrCode())){
                    return respose.getErrMsg();
                }else{
                    // Any other failure, including a null response, is saved with audit status
                    // PASS, open status FAIL and the new amount.
                    autoInvoiceOpenApply.setOpenStatus(OpenStautsEnum.FAIL.code);//开票状态
                    invoiceOpenApplyDalMapper.updateByPrimaryKeySelective(autoInvoiceOpenApply);

                    return respose == null ? "开票失败" : respose.getErrMsg();
                }
            }
            // On success, control falls through to the shared update below with open status
            // SUCCESS.
            autoInvoiceOpenApply.setOpenStatus(OpenStautsEnum.SUCCESS.code);//开票状态
        }else{
            // Any audit result other than PASS rejects the application without calling the
            // platform.
            autoInvoiceOpenApply.setAuditStatus(AuditStatusEnum.NO_PASS.code);
            autoInvoiceOpenApply.setOpenStatus(OpenStautsEnum.FAIL.code);//开票状态
        }
        // The selective update writes only the non-null fields of the loaded record.
        invoiceOpenApplyDalMapper.updateByPrimaryKeySelective(autoInvoiceOpenApply);
        return null;
    }


    /**
     * Requests an order QR code from the platform and records the serial only after the platform
     * accepts it. On failure it throws BaseException with an empty code and the platform's
     * message, and no row is written.
     */
    public String insert(String orderNumber, PayOrder payOrder) {
        String invoiceQrCodeUrl = null;
        //生成商户订单流水号
        String serialNo = crateSerialNo();
        //查询商户信息
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        //创建发票二维码
        CreateInvoiceURLRequest request = new CreateInvoiceURLRequest();
        request.setAppid(startConfigUtils.appId);
        // The callback address is clientApi followed by /invoice/callBack.
        request.setCallBackUrl(startConfigUtils.clientApi + "/invoice/callBack");
        request.setStoreId(payOrder.getStoreId().getId() + "");
        request.setAmount(payOrder.getPayment().getAmount().getValue().toString());
        request.setMerchantNum(merchant.getFlagId());
        // The serial sent here is the key that updateStatus later matches on.
        request.setSerialNo(serialNo);
        request.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());


        String nonceStr = RandomDigital.randomOnlyNumber(32);
        request.setNonceStr(nonceStr);
        log.info("创建发票二维码----->请求参数：" + JSON.toJSONString(request));

        DefaultClient defaultClient = new DefaultClient(startConfigUtils.invoiceApi, startConfigUtils.appSecret);
        CreateInvoiceURLRespose response = (CreateInvoiceURLRespose) defaultClient.execute(request);

        log.info("创建发票二维码<-----响应结果：" + JSON.toJSONString(response));
        if (Objects.nonNull(response) && response.getSuccess()) {
            //记录订单流水号
            InOrderInvoice inOrderInvoice = new InOrderInvoice();
            inOrderInvoice.setOrderNumber(orderNumber);
            inOrderInvoice.setSerialNo(serialNo);
            // Rows start with status 0, and updateStatus changes it to 1.
            inOrderInvoice.setInvoiceStatus((byte) 0);
            inOrderInvoice.setInvoiceTime(new Date());
            inOrderInvoiceMapper.insert(inOrderInvoice);
            invoiceQrCodeUrl = response.getQrcodeUrl();
        }else{
            throw new BaseException("", response == null ? "创建发票二维码失败" : response.getErrMsg());
        }
        return invoiceQrCodeUrl;
    }


    @Override
    public void updateStatus(String serialNo) {
        InOrderInvoice inOrderInvoice = new InOrderInvoice();
        inOrderInvoice.setInvoiceStatus((byte) 1);
        inOrderInvoice.setUpdateTime(new Date());
        InOrderInvoiceExample inOrderInvoiceExample = new InOrderInvoiceExample();
        inOrderInvoiceExample.createCriteria().andSerialNoEqualTo(serialNo);
        inOrderInvoiceMapper.updateByExampleSelective(inOrderInvoice, inOrderInvoiceExample);

    }

    /**
     * 生成商户订单流水号
     *
     * @return
     */
    public String crateSerialNo() {
        // Starts as null, so it stays null if the first pass throws before a serial is built.
        String serialNo = null;
        InOrderInvoice inOrderInvoice = null;
        do {
            // The reset matters: without it, one collision would keep the variable non-null even
            // after an unused serial was built, and the loop would never end.
            inOrderInvoice = null;
            try {
                // The yyyyMMddHHmmss pattern gives 14 digits, and
                // RandomDigital.randomNumberAll(30) is appended after them.
                StringBuffer stringBuffer = new StringBuffer(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomNumberAll(30));
                serialNo = stringBuffer.toString();

                InOrderInvoiceExample inOrderInvoiceExample = new InOrderInvoiceExample();
                inOrderInvoiceExample.createCriteria().andSerialNoEqualTo(serialNo);
                List<InOrderInvoice> inOrderInvoiceList = inOrderInvoiceMapper.selectByExample(inOrderInvoiceExample);
                // A match means the serial is taken, so the loop builds another.
                if (inOrderInvoiceList.size() > 0) {
                    inOrderInvoice = inOrderInvoiceList.get(0);
                }

            } catch (Exception e) {
                // The exception is only printed and ends the loop, which returns the last serial
                // built.
                e.printStackTrace();
            }
        } while (inOrderInvoice != null);

        return serialNo;
    }


}
