/*
 * Spring component that reads Chinaums device rows through the injected InChinaumsDeviceMapper and
 * turns a matching row into a ChinaumsDevice entity. Only fromDeviceCode reaches the mapper; the
 * overridden Repository methods make no mapper call.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model.ChinaumsDevice;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model.ChinaumsDeviceId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model.SignChinaumsMerchantId;
import com.brivitra.partner.platform.dao.InChinaumsDeviceMapper;
import com.brivitra.partner.platform.model.InChinaumsDevice;
import com.brivitra.partner.platform.model.InChinaumsDeviceExample;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChinaumsDeviceRepository implements Repository<ChinaumsDevice, ChinaumsDeviceId> {

    private static final Logger log = LoggerFactory.getLogger(ChinaumsDeviceRepository.class);

    @Autowired
    private InChinaumsDeviceMapper inChinaumsDeviceMapper;

    @Override
    public ChinaumsDevice fromId(ChinaumsDeviceId chinaumsDeviceId) {
        return null;
    }

    @Override
    public void update(ChinaumsDevice chinaumsDevice) {

    }

    @Override
    public void save(ChinaumsDevice chinaumsDevice) {
        return;
    }

    /**
     * Builds an equality criterion on the device code and runs a select. A null or empty result
     * gives null, and when several rows match, only the first in the mapper's returned order is
     * used.
     */
    public ChinaumsDevice fromDeviceCode(String deviceCode) {
        InChinaumsDeviceExample inChinaumsDeviceExample = new InChinaumsDeviceExample();
        inChinaumsDeviceExample.createCriteria().andDeviceCodeEqualTo(deviceCode);
        List<InChinaumsDevice> inChinaumsDevices = inChinaumsDeviceMapper.selectByExample(inChinaumsDeviceExample);
        if (inChinaumsDevices != null && inChinaumsDevices.size() > 0) {
            InChinaumsDevice inChinaumsDevice = inChinaumsDevices.get(0);
            // Each id column is wrapped in its typed identity, so the device refers to its
            // merchant and signed-merchant record by id rather than holding loaded entities.
            return new ChinaumsDevice(
                    new ChinaumsDeviceId(inChinaumsDevice.getId()),
                    new MerchantId(inChinaumsDevice.getMerchantId()),
                    new SignChinaumsMerchantId(inChinaumsDevice.getSignChainumsMerchantId()),
                    inChinaumsDevice.getDeviceCode(),
                    inChinaumsDevice.getCreateTime(),
                    inChinaumsDevice.getUpdateTime()
            );
        }
        return null;
    }
}
