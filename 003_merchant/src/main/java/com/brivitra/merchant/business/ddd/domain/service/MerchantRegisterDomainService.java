/*
 * Registers a merchant application and later pushes its onboarding result to the merchant's return
 * URL. merchantApply issues a unique token, rejects an outMerchantNo already known to the register
 * or open-merchant-number repository, and then saves the register with a callback schedule keyed
 * by the register's id. callback resolves an InMerchant's flagId to that register and marks it as
 * in process. It then posts the result repeatedly, following the schedule, until the receiver
 * answers SUCCESS. The schedule that merchantApply saves must exist before callback runs, or
 * callback fails with code 300.
 */
package com.brivitra.merchant.business.ddd.domain.service;

import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegister;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegisterId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegisterReturnBackr;
import com.brivitra.merchant.business.ddd.domain.model.OpenMerchantNo;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRegisterRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRegisterReturnBackrRepository;
import com.brivitra.merchant.business.ddd.domain.repository.OpenMerchantNoRepository;
import com.brivitra.merchant.business.ddd.domain.service.command.MerchantApply;
import com.brivitra.merchant.business.ddd.domain.service.dto.MerchantApplyResult;
import com.brivitra.merchant.business.ddd.domain.service.exception.OpenApplicationException;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MerchantRegisterDomainService {

    private static final Logger log = LoggerFactory.getLogger(MerchantRegisterDomainService.class);

    /**
     * Comma-separated wait seconds between callback attempts. Its 13 entries allow up to 13 posts,
     * and each failed one is followed by a 5 second sleep, so a receiver that never answers holds
     * the callback for about 65 seconds.
     */
    private String RETURN_TIME_LIST = "5,5,5,5,5,5,5,5,5,5,5,5,5";

    @Autowired
    private MerchantRegisterRepository merchantRegisterRepository;

    @Autowired
    private MerchantRegisterReturnBackrRepository merchantRegisterReturnBackrRepository;

    @Autowired
    private OpenMerchantNoRepository openMerchantNoRepository;

    @Autowired
    private InMerchantMapper merchantMapper;

    /**
     * 商户申请
     */
    @Transactional(rollbackFor = Exception.class)
    public MerchantApplyResult merchantApply(MerchantApply merchantApply) {
        String token = null;
        MerchantRegister merchant;
        // Repeats until no stored register has the generated token. If the lookup throws, merchant
        // stays null and the exception is printed, so the loop ends with the token just built.
        do {
            merchant = null;
            try {
                // The pattern's single S prints milliseconds without padding, so 7 ms gives one
                // digit and 123 ms gives three. That makes the time prefix 15 to 17 characters
                // long before the random digits.
                token = new SimpleDateFormat("yyyyMMddHHmmssS").format(new Date()) + RandomDigital.randomOnlyNumber(10);
                merchant = merchantRegisterRepository.fromToken(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (merchant != null);

        // An outMerchantNo already held by a register or by an open merchant number is rejected
        // with code 300 before anything is saved.
        MerchantRegister merchantRegister = merchantRegisterRepository.fromOutMerchantNo(merchantApply.getOutMerchantNo());
        if(Objects.nonNull(merchantRegister)){
            throw new OpenApplicationException("300", "外部商户号已存在");
        }
        OpenMerchantNo openMerchantNo = openMerchantNoRepository.fromOutMerchantNo(merchantApply.getOutMerchantNo());
        if(Objects.nonNull(openMerchantNo)){
            throw new OpenApplicationException("300", "外部商户号已存在");
        }
        // The register stores the generated token alongside the applicant's details.
        merchantRegister = new MerchantRegister(
                merchantApply.getMerchantName(),
                merchantApply.getContactName(),
                merchantApply.getMobilePhone(),
                merchantApply.getEmail(),
                merchantApply.getAddress(),
                merchantApply.getReturnUrl(),
                merchantApply.getAppid(),
                merchantApply.getOrgId(),
                merchantApply.getOutMerchantNo(),
                token
        );

        merchantRegisterRepository.save(merchantRegister);

        // Built after the register is saved so the schedule is keyed by its id, which callback
        // later uses through fromMerchantRegisterId. With rollbackFor = Exception, a failure here
        // also rolls back the register save.
        MerchantRegisterReturnBackr merchantRegisterReturnBackr = new MerchantRegisterReturnBackr(merchantRegister.getId(), RETURN_TIME_LIST);
        merchantRegisterReturnBackrRepository.save(merchantRegisterReturnBackr);

        // The result echoes only the outMerchantNo.
        MerchantApplyResult merchantApplyResult = new MerchantApplyResult();
        merchantApplyResult.setOutMerchantNo(merchantApply.getOutMerchantNo());

        return merchantApplyResult;
    }

    /**
     * 商户回调
     */
    @Transactional(rollbackFor = Exception.class)
    public void callback(MerchantId merchantId) {
        // A null id and an id with no InMerchant both fail with the same code 300 message.
        if(merchantId == null){
            throw new OpenApplicationException("300", "商户有误");
        }
        InMerchant merchant = merchantMapper.selectByPrimaryKey(merchantId.getId());
        if(merchant == null){
            throw new OpenApplicationException("300", "商户有误");
        }
        // The InMerchant's flagId is used as the register's merchant number. A missing register,
        // or one already marked RETURN, ends quietly, so calls after a successful push post
        // nothing.
        MerchantRegister merchantRegister = merchantRegisterRepository.fromMerchantNo(merchant.getFlagId());
        if(merchantRegister == null) {
            log.info("查询不到商户入驻信息...");
            return;
        }
        if((MerchantRegister.ReturnStatus.RETURN ==  merchantRegister.getReturnStatus())) {
            log.info("商户入驻已回调...");
            return;
        }
        try{
            MerchantRegisterReturnBackr merchantRegisterReturnBackr = merchantRegisterReturnBackrRepository.fromMerchantRegisterId(merchantRegister.getId());
            if(merchantRegisterReturnBackr == null){
                throw new OpenApplicationException("300", "获取回调信息错误");
            }

            // Form-encoded body, for example
            // code=0&merchant_no=M1&out_merchant_no=O1&status=<status value>, where code is always
            // 0.
            StringBuilder stringBuilder = new StringBuilder("code=0");
            stringBuilder.append("&merchant_no=").append(merchantRegister.getMerchantNo());
            stringBuilder.append("&out_merchant_no=").append(merchantRegister.getOutMerchantNo());
            stringBuilder.append("&status=").append(merchantRegister.getStatus().value);

            log.info("returnURL=" + merchantRegister.getReturnUrl() + "  param=" + stringBuilder.toString());
            // Wait times come from the saved schedule, not from RETURN_TIME_LIST directly, so each
            // register keeps the list it was saved with.
            String returnTimes[] = merchantRegisterReturnBackr.getReturnTimeList().split(",");
            String str = null;

            //开始推送之前，将商户入驻申请状态改为处理中
            merchantRegister.editStatus(MerchantRegister.Status.PROCESS);
            // Status becomes PROCESS before the first post, and this method does not change it
            // afterwards; only the return status changes on success.
            merchantRegisterRepository.update(merchantRegister);

            for(String time : returnTimes){
                try{
                    // The return count is incremented and persisted before posting, so an attempt
                    // whose post throws is still counted.
                    merchantRegisterReturnBackr.editAddReturnCount();
                    merchantRegisterReturnBackrRepository.update(merchantRegisterReturnBackr);
                    str = HttpService.sendPost(merchantRegister.getReturnUrl(), stringBuilder.toString());
                    log.info("推送次数{},第三方api签约推送返回{}", merchantRegisterReturnBackr.getReturnCount(), str);
                    // Success needs the response to equal SUCCESS in any letter case, such as
                    // success. Anything else, including null, sleeps for the listed seconds and
                    // tries again.
                    if(Objects.nonNull(str) && "SUCCESS".equals(str.toUpperCase())) {
                        //修改入驻商户回调状态为已回调
                        merchantRegister.editReturnStatus(MerchantRegister.ReturnStatus.RETURN);
                        merchantRegisterRepository.update(merchantRegister);
                        break;
                    }
                    TimeUnit.SECONDS.sleep(Long.parseLong(time));
                }catch (Exception e){
                    // A failure in one attempt, whether in the post or the sleep, is printed, and
                    // the loop moves to the next listed time without sleeping.
                    e.printStackTrace();
                }
            }


        }catch (Exception e){
            throw e;
        }
    }
}
