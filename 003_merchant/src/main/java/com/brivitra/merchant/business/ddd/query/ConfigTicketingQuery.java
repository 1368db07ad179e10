/*
 * Serves two merchant-side configuration reads. configTicketingInfo checks that the merchant user
 * exists, then puts the first receipt configuration row, with its icon turned into a download URL,
 * into one ConfigDTO together with a fixed list of payment status options. invoiceConfigQuery
 * decides whether invoicing is on for the user's merchant, first from the local product audit
 * record and then from a remote invoice-setting service. It catches every failure, so it only ever
 * returns 0 or 1. Both methods read their switches and API settings from StartConfigUtils.
 */
package com.brivitra.merchant.business.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.dal.dto.ConfigTicketingInfoDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.ConfigTicketingMapper;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAudit;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.ProductAuditRepository;
import com.brivitra.merchant.business.ddd.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.query.dto.ConfigDTO;
import com.brivitra.merchant.common.StartConfigUtils;
import com.brivitra.merchant.common.VlidateDomainUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayStatusDTO;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.invoice.InvoiceSettingQueryRequest;
import com.brivitra.signsdk.response.invoice.InvoiceSettingQueryResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigTicketingQuery {
    private static final Logger log = Logger.getLogger(ConfigTicketingQuery.class.getName());
    private final ConfigTicketingMapper configTicketingMapper;
    private final MerchantUserRepository merchantUsersRepository;
    private final MerchantRepository merchantRepository;

    private final UploadFileService uploadFileService;
    private final ProductAuditRepository productAuditRepository;
    private final StartConfigUtils startConfigUtils;



    /**
     * Constructor injection; every collaborator is required and held in a final field.
     */
    @Autowired
    public ConfigTicketingQuery (
            ConfigTicketingMapper configTicketingMapper,
            MerchantUserRepository merchantUsersRepository,
            MerchantRepository merchantRepository,
            UploadFileService uploadFileService, ProductAuditRepository productAuditRepository, StartConfigUtils startConfigUtils){
        this.configTicketingMapper = configTicketingMapper;
        this.merchantUsersRepository = merchantUsersRepository;
        this.merchantRepository = merchantRepository;
        this.uploadFileService = uploadFileService;
        this.productAuditRepository = productAuditRepository;
        this.startConfigUtils = startConfigUtils;
    }

    /**
     *
     * 小票配置列表
     */
    public ConfigDTO configTicketingInfo(Long merchantUserId){
        // The user lookup only gates access: the receipt configuration read below is not filtered
        // by this user or its merchant.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        ConfigDTO configDTO = new ConfigDTO();
        ConfigTicketingInfoDTO configTicketingInfoDTO = new ConfigTicketingInfoDTO ();
        // Only the first row is used; with a null or empty list, the empty DTO created above is
        // returned with no icon set.
        List<ConfigTicketingInfoDTO> configTicketingInfoDTOs = configTicketingMapper.configTicketingInfo();
      if(configTicketingInfoDTOs!=null&&configTicketingInfoDTOs.size()>0){
          configTicketingInfoDTO = configTicketingInfoDTOs.get(0)==null?new ConfigTicketingInfoDTO():configTicketingInfoDTOs.get(0);
          if(configTicketingInfoDTO!=null&& !"".equals(configTicketingInfoDTO.getIcon() )&& configTicketingInfoDTO !=null){
              // Any icon value other than the empty string, null included, is resolved through
              // getDownloadUrl; only an empty icon is set back to "".
              configTicketingInfoDTO.setIcon(uploadFileService.getDownloadUrl(configTicketingInfoDTOs.get(0).getIcon()));
          } else {
              configTicketingInfoDTO.setIcon("");
          }

      }
       // 是否关闭小票前置支付异常订单
        List<OpenPayStatusDTO> openPayStatusDTOS = new ArrayList<>();
        // With the switch set to "0", the pending status (code 2) is put first, giving seven
        // options; any other value gives the six fixed statuses in code order 0, 1, 3, 7, 8, 9.
        if("0".equals(startConfigUtils.orderExceptionSwitch)) {
            openPayStatusDTOS.add(new OpenPayStatusDTO("待支付" , 2));
        }
        openPayStatusDTOS.add(new OpenPayStatusDTO("支付成功" , 0));
        openPayStatusDTOS.add(new OpenPayStatusDTO("支付失败" , 1));
        openPayStatusDTOS.add(new OpenPayStatusDTO("退款" , 3));
        openPayStatusDTOS.add(new OpenPayStatusDTO("冻结中" , 7));
        openPayStatusDTOS.add(new OpenPayStatusDTO("退款中" , 8));
        openPayStatusDTOS.add(new OpenPayStatusDTO("退款失败" , 9));
        configDTO.setConfigPayStatus(openPayStatusDTOS);
        configDTO.setConfigTicketing(configTicketingInfoDTO);
        log.info("小票配置..:"+ JSON.toJSONString(configDTO)+"...");
        return  configDTO;
    }

    /**
     * 查询发票是否开启
     * @param merchantUserId
     * @return
     */
    public Integer invoiceConfigQuery(Long merchantUserId){
        // Starts at 0 and is only ever raised to 1; when an exception hits, the catch block below
        // returns whatever value had been reached.
        Integer invoice = 0;
        try {
            // Runs before any lookup; an exception from the domain check is caught below and the
            // result stays 0.
            VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
            // Fixed product id; this merchant's audit record for it drives the first check.
            Long productId = 15L;
            MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
            if(Objects.isNull(merchantUser)){
                throw new MerchantNotExistsException();
            }
            Merchant merchant = merchantRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
            if(Objects.isNull(merchant)){
                throw new MerchantNotExistsException();
            }
            ProductAudit productAudit = productAuditRepository.
                    fromMerchantIdAndProductId(merchant.getId().getId(), productId);
            if(Objects.isNull(productAudit)){
                // A missing audit record also raises MerchantNotExistsException, which the catch
                // turns into a 0 result.
                throw new MerchantNotExistsException();
            }
            // The audit must be both ENABLED and SUCCESS; the remote call still runs afterwards
            // and can only confirm this 1, never clear it.
            if(Objects.equals(ProductAudit.Enable.ENABLED, productAudit.getEnable()) &&
                    Objects.equals(ProductAudit.Status.SUCCESS,productAudit.getStatus())){
                invoice = 1;
            }
            InvoiceSettingQueryRequest request = new InvoiceSettingQueryRequest();
            // The invoice service identifies the merchant by its flag id, not by its database id.
            request.setMerchantNum(merchant.getFlagId());
            request.setAppid(startConfigUtils.appId);
            log.info("查询设置发票----->请求参数：" + JSON.toJSONString(request));
            DefaultClient defaultClient = new DefaultClient(startConfigUtils.invoiceApi, startConfigUtils.appSecret);
            InvoiceSettingQueryResponse response = (InvoiceSettingQueryResponse) defaultClient.execute(request);
            log.info("查询设置发票<-----响应结果请求参数：" + JSON.toJSONString(response));
            // An unsuccessful response throws, and the catch absorbs it: a merchant that passed
            // the audit check keeps 1, any other gets 0.
            if(Objects.isNull(response)|| !response.getSuccess()){
                throw new BaseException("500001",response.getErrMsg());
            }
            String enable = "1";
            // A remote enable of "1" turns invoicing on. For example, audit disabled plus remote
            // "1" returns 1, and audit passed plus remote "0" also returns 1.
            if(Objects.equals(response.getEnable(),enable)){
                invoice = 1;
            }
        }catch (Exception e){
            // Every exception, including the not-exists ones thrown above, is printed and
            // suppressed rather than passed to the caller.
            e.printStackTrace();
        }

        return invoice;
    }

}
