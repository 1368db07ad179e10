/*
 * Loads a BestPay merchant's channel credentials for a platform merchant id and throws a domain
 * exception whenever a required record or field is missing. fromMerchantId reads the signing
 * record, then the shared merchant config it points to, and for non-provider merchants also the
 * per-merchant mode config. It fills the BestPayMerchant through one of three enterBestPayMerchant
 * overloads. The overload is chosen by sign mode and, outside provider mode, by version. fromId
 * returns null, and update and save have empty bodies.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.BestPayMerchantCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper.BestPayMerchantConfigCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception.BestMerchantConfigNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception.BestMerchantNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception.BestMerchantSignModelNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception.BestMerchantSubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model.BestPayMerchantId;
import com.brivitra.partner.platform.dao.InBestpayMerchantModeConfigMapper;
import com.brivitra.partner.platform.model.InBestpayMchConfig;
import com.brivitra.partner.platform.model.InBestpayMerchantModeConfig;
import com.brivitra.partner.platform.model.InBestpayMerchantModeConfigExample;
import com.brivitra.partner.platform.model.InSignBestMerchant;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("bestPayMerchantRepository")
public class BestPayMerchantRepository implements Repository<BestPayMerchant, BestPayMerchantId> {

    private static final Logger log = LoggerFactory.getLogger(BestPayMerchantRepository.class);

    @Autowired
    private BestPayMerchantCommonMapper bestPayMerchantCommonMapper;

    @Autowired
    private BestPayMerchantConfigCommonMapper bestPayMerchantConfigCommonMapper;
    @Autowired
    private InBestpayMerchantModeConfigMapper inBestpayMerchantModeConfigMapper;

    public BestPayMerchant fromMerchantId(MerchantId merchantId) {
        // An unknown merchant gives null here, and the check below turns that into
        // BestMerchantNotExistsException.
        InSignBestMerchant inSignBestMerchant = bestPayMerchantCommonMapper.queryByMerchantId(merchantId.getId());
        BestPayMerchant bestPayMerchant = new BestPayMerchant();
        if (inSignBestMerchant == null) {
            throw new BestMerchantNotExistsException();
        }
        if (inSignBestMerchant.getSignMode() == null){
            throw new BestMerchantSignModelNotExistsException();
        }
        // The shared config is fetched before branching so the provider and version 3.0 paths can
        // reuse it. It is queried even on the older-version path, which never reads it.
        Long mchConfigId = inSignBestMerchant.getMchConfigId();
        InBestpayMchConfig inBestpayMchConfig = bestPayMerchantConfigCommonMapper.queryByMchConfigId(mchConfigId);
        // Any sign mode other than the PROVIDER code, including an unrecognised one, takes the
        // else branch.
        if(inSignBestMerchant.getSignMode().equals(BestPayMerchant.SignModel.PROVIDER.getCode())){
            // An empty sub merchant string is treated the same as null.
            if(inSignBestMerchant.getSubMerchant()==null || inSignBestMerchant.getSubMerchant().isEmpty()){
                throw new BestMerchantSubMchIdNotExistsException();
            }
            if (null == inBestpayMchConfig){
                throw new BestMerchantConfigNotExistsException();
            }
            // Provider mode takes the parent merchant id and both keys from the shared config, and
            // the sub merchant id from the signing record.
            bestPayMerchant.enterBestPayMerchant(inBestpayMchConfig.getBestpayParentMerchantId(),
                    inBestpayMchConfig.getDataKey(),
                    inBestpayMchConfig.getDealKey(),
                    inSignBestMerchant.getSubMerchant(),
                    mchConfigId);

        } else {
            InBestpayMerchantModeConfigExample inBestpayMerchantModeConfigExample=new InBestpayMerchantModeConfigExample();
            inBestpayMerchantModeConfigExample.createCriteria().andMerchantIdEqualTo(merchantId.getId());
            // Mode config rows are matched by the platform merchant id. When several rows match,
            // only the first is used.
            List<InBestpayMerchantModeConfig>inBestpayMerchantModeConfigs=inBestpayMerchantModeConfigMapper.selectByExample(inBestpayMerchantModeConfigExample);
            if(inBestpayMerchantModeConfigs.size()==0) {
                throw new BestMerchantConfigNotExistsException();
            }
            InBestpayMerchantModeConfig inBestpayMerchantModeConfig=inBestpayMerchantModeConfigs.get(0);
            // Constant-first equals makes a null version fall through to the older-version branch
            // rather than throw.
            if ("3.0".equals(inSignBestMerchant.getVersion())){
                // A missing shared config here raises BestMerchantNotExistsException, not the
                // config exception used in provider mode.
                if (null == inBestpayMchConfig){
                    throw new BestMerchantNotExistsException();
                }
                // Version 3.0 mixes sources. The merchant number comes from the mode config, and
                // the access code, institution and certificate fields come from the shared config.
                bestPayMerchant.enterBestPayMerchant(
                        inBestpayMerchantModeConfig.getMerchantNumber(),
                        inBestpayMchConfig.getAccessCode(),
                        inBestpayMchConfig.getInstitutionType(),
                        inBestpayMchConfig.getInstitutionCode(),
                        inBestpayMchConfig.getCertName(),
                        inBestpayMchConfig.getCertPassword(),
                        inBestpayMchConfig.getCertLocalPath()
                );
            }else {
                // Older versions take the merchant number, data key and transaction key from the
                // mode config alone.
                bestPayMerchant.enterBestPayMerchant(
                        inBestpayMerchantModeConfig.getMerchantNumber(),
                        inBestpayMerchantModeConfig.getDataKey(),
                        inBestpayMerchantModeConfig.getTransactionKey()

                );
            }

        }

        return bestPayMerchant;
    }


    @Override
    public BestPayMerchant fromId(BestPayMerchantId bestPayMerchantId) {
        return null;
    }

    @Override
    public void update(BestPayMerchant bestPayMerchant) {

    }

    @Override
    public void save(BestPayMerchant bestPayMerchant) {

    }
}
