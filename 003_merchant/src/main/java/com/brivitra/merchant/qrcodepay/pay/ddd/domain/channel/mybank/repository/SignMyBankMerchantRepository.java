/*
 * Loads a merchant's MyBank signing record, covering account, contact, certificate, settlement,
 * photo and status columns, and turns it into a SignMyBankMerchant. The query by merchant id is
 * the only path that uses the injected mapper; fromId gives null for any id, and update and save
 * leave storage unchanged. A signing record changed in memory is therefore not written back
 * through this class.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model.SignMyBankMerchantId;
import com.brivitra.partner.platform.dao.InSignMyBankMerchantMapper;
import com.brivitra.partner.platform.model.InSignMyBankMerchant;
import com.brivitra.partner.platform.model.InSignMyBankMerchantExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("signMyBankMerchantRepository")
public class SignMyBankMerchantRepository implements Repository<SignMyBankMerchant, SignMyBankMerchantId> {

    /**
     * Injected by Spring and read only in fromMerchant.
     */
    @Autowired
    private InSignMyBankMerchantMapper inSignMyBankMerchantMapper;

    @Override
    public SignMyBankMerchant fromId(SignMyBankMerchantId signMyBankMerchantId) {
        // Null for every id, so callers needing a signing record must go through fromMerchant
        // instead.
        return null;
    }

    @Override
    public void update(SignMyBankMerchant signMyBankMerchant) {

    }

    @Override
    public void save(SignMyBankMerchant signMyBankMerchant) {

    }

    /**
     * Looks up the signing record for one merchant by the merchant's id value, not by the record's
     * own id.
     */
    public SignMyBankMerchant fromMerchant(MerchantId merchantId) {
        InSignMyBankMerchantExample inSignMyBankMerchantCriteria = new InSignMyBankMerchantExample();
        // Merchant id is the only criterion and no order is set; if several signing rows exist for
        // one merchant, whichever comes first in the result is used.
        inSignMyBankMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<InSignMyBankMerchant> inSignMyBankMerchants = inSignMyBankMerchantMapper.selectByExample(inSignMyBankMerchantCriteria);
        // A null or empty list means the merchant has no signing row, and null is returned rather
        // than an empty object.
        if(inSignMyBankMerchants!=null && inSignMyBankMerchants.size()>0) {
            InSignMyBankMerchant inSignMyBankMerchant = inSignMyBankMerchants.get(0);
            // The constructor takes every column positionally, so the order of these getter calls
            // has to follow its parameter order exactly; swapping two neighbouring arguments of
            // the same type would still compile and put values in the wrong fields. Adding a
            // column means adding its getter here at the matching position.
            SignMyBankMerchant signMyBankMerchant = new SignMyBankMerchant(
                    new SignMyBankMerchantId(inSignMyBankMerchant.getId().longValue()),
                    new MerchantId(inSignMyBankMerchant.getMerchantId().longValue()),
                    inSignMyBankMerchant.getMyBankMerchantId(),
                    inSignMyBankMerchant.getIsvId(),
                    inSignMyBankMerchant.getIsvName(),
                    inSignMyBankMerchant.getAccountNo(),
                    inSignMyBankMerchant.getSignStatus(),
                    inSignMyBankMerchant.getMyBankStatus(),
                    inSignMyBankMerchant.getMerStatus(),
                    inSignMyBankMerchant.getYlbStatus(),
                    inSignMyBankMerchant.getSignedTime(),
                    inSignMyBankMerchant.getMerchantType(),
                    inSignMyBankMerchant.getMerchantName(),
                    inSignMyBankMerchant.getAlias(),
                    inSignMyBankMerchant.getDealType(),
                    inSignMyBankMerchant.getMcc(),
                    inSignMyBankMerchant.getContactMobile(),
                    inSignMyBankMerchant.getContactName(),
                    inSignMyBankMerchant.getProvince(),
                    inSignMyBankMerchant.getCity(),
                    inSignMyBankMerchant.getDistrict(),
                    inSignMyBankMerchant.getAddress(),
                    inSignMyBankMerchant.getServicePhoneNo(),
                    inSignMyBankMerchant.getEmail(),
                    inSignMyBankMerchant.getBussAuthNum(),
                    inSignMyBankMerchant.getCertOrgCode(),
                    inSignMyBankMerchant.getPrincipalCertType(),
                    inSignMyBankMerchant.getPrincipalCertNo(),
                    inSignMyBankMerchant.getPrincipalPerson(),
                    inSignMyBankMerchant.getLegalPerson(),
                    inSignMyBankMerchant.getPrincipalMobile(),
                    inSignMyBankMerchant.getPartnerType(),
                    inSignMyBankMerchant.getSubscribeMerchId(),
                    inSignMyBankMerchant.getAppId(),
                    inSignMyBankMerchant.getSubscribeAppId(),
                    inSignMyBankMerchant.getPath(),
                    inSignMyBankMerchant.getSupportPrepayment(),
                    inSignMyBankMerchant.getSettleMode(),
                    inSignMyBankMerchant.getAccountType(),
                    inSignMyBankMerchant.getBranchProvince(),
                    inSignMyBankMerchant.getBranchCity(),
                    inSignMyBankMerchant.getBankCertName(),
                    inSignMyBankMerchant.getBranchName(),
                    inSignMyBankMerchant.getBankCardNo(),
                    inSignMyBankMerchant.getContactLine(),
                    inSignMyBankMerchant.getCertType(),
                    inSignMyBankMerchant.getCertNo(),
                    inSignMyBankMerchant.getCertHolderAddress(),
                    inSignMyBankMerchant.getOtherBankCardNo(),
                    inSignMyBankMerchant.getSupportStage(),
                    inSignMyBankMerchant.getCertPhotoA(),
                    inSignMyBankMerchant.getCertPhotoB(),
                    inSignMyBankMerchant.getLicensePhoto(),
                    inSignMyBankMerchant.getPrgPhoto(),
                    inSignMyBankMerchant.getIndustryLicensePhoto(),
                    inSignMyBankMerchant.getShopPhoto(),
                    inSignMyBankMerchant.getOtherPhoto(),
                    inSignMyBankMerchant.getCreateTime(),
                    inSignMyBankMerchant.getUpdateTime(),
                    inSignMyBankMerchant.getTradeTypeList(),
                    inSignMyBankMerchant.getPayChannelList(),
                    inSignMyBankMerchant.getDeniedPayToolList(),
                    inSignMyBankMerchant.getMerchantNum(),
                    inSignMyBankMerchant.getEnableReason(),
                    inSignMyBankMerchant.getDisableReason(),
                    inSignMyBankMerchant.getWxPid(),
                    inSignMyBankMerchant.getSmid());
            return signMyBankMerchant;
        }else {
            return null;
        }
    }
}
