/*
 * Serves the ticketing configuration to an existing merchant user through a REST endpoint.
 * configTicketingInfo first checks the merchant user through the repository, then takes the first
 * row from the ticketing mapper. It turns that row's stored icon reference into a download URL
 * through the upload service. The row and a fixed table of payment status labels and codes go into
 * one ConfigDTO, which is logged as JSON and returned.
 */
package com.brivitra.merchant.business.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.business.ddd.application.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.dal.mapper.ConfigTicketingMapper;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.business.ddd.query.dto.ConfigDTO;
import com.brivitra.merchant.business.ddd.query.dto.ConfigTicketingInfoDTO;
import com.brivitra.merchant.business.ddd.query.request.ConfigTicketingInfoRequest;
import com.brivitra.merchant.common.dto.OpenPayStatusDTO;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ConfigTicketingQueryImpl implements ConfigTicketingQuery {

    private static final Logger log = Logger.getLogger(ConfigTicketingQueryImpl.class.getName());

    @Autowired
    private ConfigTicketingMapper configTicketingMapper;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private UploadFileService uploadFileService;


    @Value("${orderExceptionSwitch:''}")
    private String orderExceptionSwitch;

    @Override
    public ConfigDTO configTicketingInfo(@RequestBody ConfigTicketingInfoRequest configTicketingInfoRequest) {
        //1.判断商户是否存在
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(configTicketingInfoRequest.getMerchantUserId()));
        // An unknown merchant user stops the call before any query; the mapper call takes no
        // merchant argument, so the row returned does not depend on which merchant asked.
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }


        ConfigDTO configDTO = new ConfigDTO();
        // Starts as an empty DTO, so a null or empty mapper result still yields a non-null
        // configTicketing whose icon is left untouched.
        ConfigTicketingInfoDTO configTicketingInfoDTO = new ConfigTicketingInfoDTO();

        List<ConfigTicketingInfoDTO> configTicketingInfoDTOs = configTicketingMapper.configTicketingInfo();

        if (null != configTicketingInfoDTOs && configTicketingInfoDTOs.size() > 0) {
            // Only the first row is used; a null first element falls back to an empty DTO, which
            // then takes the else branch below and gets an empty icon.
            configTicketingInfoDTO = (configTicketingInfoDTOs.get(0) == null ? new ConfigTicketingInfoDTO() : configTicketingInfoDTOs.get(0));
            // A stored icon key is replaced with a download URL, and a null or empty icon becomes
            // the empty string, so a null icon is never returned once a row exists.
            if (configTicketingInfoDTO.getIcon() != null && !("".equals(configTicketingInfoDTO.getIcon()))) {
                configTicketingInfoDTO.setIcon(uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(configTicketingInfoDTO.getIcon())));
            } else {
                configTicketingInfoDTO.setIcon("");
            }
        }

        // Fixed label and code pairs in display order; the codes run 0, 10, 11, 4 to 9, so clients
        // must match on the code value, not on list position.
        List<OpenPayStatusDTO> openPayStatusDTOS = new ArrayList<>();
        openPayStatusDTOS.add(new OpenPayStatusDTO("支付成功", 0));
        openPayStatusDTOS.add(new OpenPayStatusDTO("已撤销", 10));
        openPayStatusDTOS.add(new OpenPayStatusDTO("已退款", 11));
        openPayStatusDTOS.add(new OpenPayStatusDTO("支付失败", 4));
        openPayStatusDTOS.add(new OpenPayStatusDTO("部分退款", 5));
        openPayStatusDTOS.add(new OpenPayStatusDTO("已关闭", 6));
        openPayStatusDTOS.add(new OpenPayStatusDTO("冻结中", 7));
        openPayStatusDTOS.add(new OpenPayStatusDTO("退款中", 8));
        openPayStatusDTOS.add(new OpenPayStatusDTO("退款失败", 9));
        configDTO.setConfigPayStatus(openPayStatusDTOS);
        configDTO.setConfigTicketing(configTicketingInfoDTO);
        log.info("小票配置..:" + JSON.toJSONString(configDTO) + "...");
        return configDTO;
    }
}
