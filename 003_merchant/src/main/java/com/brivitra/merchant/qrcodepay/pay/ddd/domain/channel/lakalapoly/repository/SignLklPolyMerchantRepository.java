/*
 * Reads merchant records for the LklPoly channel and turns each InSignLklPolyMerchant row into a
 * SignLklPolyMerchant entity. Lookups go by record id, by merchant number or by merchant id. All
 * three hand the row to wrap, which feeds the row's fields into the entity's constructor. Along
 * the way, wrap converts the coded columns (sign status, certificate type, account kind) through
 * static lookups on the entity's nested types.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.SignLklPolyMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model.SignLklPolyMerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.partner.platform.dao.InSignLklPolyMerchantMapper;
import com.brivitra.partner.platform.model.InSignLklPolyMerchant;
import com.brivitra.partner.platform.model.InSignLklPolyMerchantExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("signLklPolyMerchantRepository")
public class SignLklPolyMerchantRepository implements Repository<SignLklPolyMerchant, SignLklPolyMerchantId> {
    /**
     * Spring-injected mapper; it is the repository's only field, and every lookup goes through it.
     */
    @Autowired
    private InSignLklPolyMerchantMapper inSignLklPolyMerchantMapper;

    /**
     * 根据id获取拉卡拉聚合商户信息实体
     * @param signLklPolyMerchantId
     * @return
     */
    @Override
    public SignLklPolyMerchant fromId(SignLklPolyMerchantId signLklPolyMerchantId) {
        InSignLklPolyMerchant inSignLklPolyMerchant = inSignLklPolyMerchantMapper.selectByPrimaryKey(signLklPolyMerchantId.getId());
        // The null check is needed here because wrap calls getters on the row without checking it;
        // a missing id therefore gives null instead of a NullPointerException.
        return inSignLklPolyMerchant == null ? null : wrap(inSignLklPolyMerchant);
    }

    @Override
    public void update(SignLklPolyMerchant signLklPolyMerchant) {

    }

    @Override
    public void save(SignLklPolyMerchant signLklPolyMerchant) {

    }

    /**
     *根据merchantNum 获取拉卡拉聚合商户信息实体
     * @param merchantNum
     * @return
     */
    public SignLklPolyMerchant fromMerchantNum(String merchantNum){
        InSignLklPolyMerchantExample inSignLklPolyMerchantExample = new InSignLklPolyMerchantExample();
        // Matches on merchant number alone, with no ordering set on the query.
        inSignLklPolyMerchantExample.createCriteria().andMerchantNumEqualTo(merchantNum);
        List<InSignLklPolyMerchant> inSignLklPolyMerchants = inSignLklPolyMerchantMapper.selectByExample(inSignLklPolyMerchantExample);
        // If several rows share the merchant number, the first one in the mapper's list is used; a
        // null or empty result returns null. For example, a merchant number with no record gives
        // null, so callers have to check the result before using it.
        if (inSignLklPolyMerchants != null &&inSignLklPolyMerchants.size() > 0){
            return wrap(inSignLklPolyMerchants.get(0));
        }
        return null;
    }

    /**
     *根据merchant 获取拉卡拉聚合商户信息实体
     * @param merchantId
     * @return
     */
    public SignLklPolyMerchant fromMerchant(MerchantId merchantId){
        InSignLklPolyMerchantExample inSignLklPolyMerchantExample = new InSignLklPolyMerchantExample();
        // merchantId must be non-null, since its getId() is called to build the criteria.
        inSignLklPolyMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<InSignLklPolyMerchant> inSignLklPolyMerchants = inSignLklPolyMerchantMapper.selectByExample(inSignLklPolyMerchantExample);
        // Several records for one merchant id resolve to the first one listed; none resolves to
        // null.
        if (inSignLklPolyMerchants != null && inSignLklPolyMerchants.size() > 0){
            return wrap(inSignLklPolyMerchants.get(0));
        }
        return null;
    }
    private SignLklPolyMerchant wrap(InSignLklPolyMerchant inSignLklPolyMerchant){
        // The row must be non-null, because every getter is called on it directly; that is why
        // each caller checks for null or an empty list first. The merchant id is always wrapped,
        // even if its column is null. A null isv id, by contrast, becomes a null IsvId rather than
        // an IsvId around null. What the sign status, certificate type and account kind lookups
        // return for an unknown code is decided in those nested types.
        SignLklPolyMerchant signLklPolyMerchant = new SignLklPolyMerchant(
                new SignLklPolyMerchantId(inSignLklPolyMerchant.getId()),
                new MerchantId(inSignLklPolyMerchant.getMerchantId()),
                inSignLklPolyMerchant.getIsvId() == null ? null : new IsvId(inSignLklPolyMerchant.getIsvId()),
                inSignLklPolyMerchant.getIsvName(),
                inSignLklPolyMerchant.getMerchantNum(),
                SignLklPolyMerchant.SignStatus.getSignStatus(inSignLklPolyMerchant.getSignStatus()),
                inSignLklPolyMerchant.getCallbackUrl(),
                inSignLklPolyMerchant.getLakalaMerchantName(),
                inSignLklPolyMerchant.getBizName(),
                inSignLklPolyMerchant.getBusinessLicenseNumber(),
                inSignLklPolyMerchant.getProvinceCode(),
                inSignLklPolyMerchant.getCityCode(),
                inSignLklPolyMerchant.getCountyCode(),
                inSignLklPolyMerchant.getAddress(),
                inSignLklPolyMerchant.getBizContent(),
                inSignLklPolyMerchant.getLegalRepresentativeName(),
                SignLklPolyMerchant.CertificateType.getCertificateType(inSignLklPolyMerchant.getCertificateType()),
                inSignLklPolyMerchant.getCertificateNumber(),
                inSignLklPolyMerchant.getContactMobile(),
                inSignLklPolyMerchant.getOpenningBankNo(),
                inSignLklPolyMerchant.getOpenningBankName(),
                inSignLklPolyMerchant.getClearingBankNo(),
                inSignLklPolyMerchant.getAccountNo(),
                inSignLklPolyMerchant.getAccountName(),
                SignLklPolyMerchant.AccountKind.getAccountKind(inSignLklPolyMerchant.getAccountKind()),
                inSignLklPolyMerchant.getIdCard(),
                inSignLklPolyMerchant.getSettlePeriod(),
                inSignLklPolyMerchant.getMccCode(),
                inSignLklPolyMerchant.getDebitRate(),
                inSignLklPolyMerchant.getWechatPayFee(),
                inSignLklPolyMerchant.getAlipayWalletFee(),
                inSignLklPolyMerchant.getUnionpayWalletFee(),
                inSignLklPolyMerchant.getImgIdCardFront(),
                inSignLklPolyMerchant.getImgIdCardBehind(),
                inSignLklPolyMerchant.getImgPassport(),
                inSignLklPolyMerchant.getImgBankCard(),
                inSignLklPolyMerchant.getImgBusinessLicence(),
                inSignLklPolyMerchant.getImgPersonalPhoto(),
                inSignLklPolyMerchant.getImgLintel(),
                inSignLklPolyMerchant.getImgStore(),
                inSignLklPolyMerchant.getImgCashier(),
                inSignLklPolyMerchant.getImgAgreement(),
                inSignLklPolyMerchant.getCreateTime(),
                inSignLklPolyMerchant.getUpdateTime()
        );
        return signLklPolyMerchant;
    }
}
